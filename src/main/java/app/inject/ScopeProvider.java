/*
 * Provider subtype that ScopedProvider.of accepts as the source to wrap.
 */
package app.inject;

import javax.inject.Provider;

public interface ScopeProvider<T> extends Provider<T> {}
