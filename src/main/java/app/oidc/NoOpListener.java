/*
 * Empty ForegroundCallback implementation that adds no behavior of its own.
 */
package app.oidc;

import com.lanretix.android.lola.client.oidc.OidcManager;

public final class NoOpListener implements OidcManager.ForegroundCallback {}
