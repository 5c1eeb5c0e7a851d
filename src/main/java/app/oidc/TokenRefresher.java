/*
 * Refreshes the tokens on a worker thread and posts the outcome with code "05" through
 * AuthManager.postResult, which clears busy and delivers on the main thread. Unlike TokenFetcher
 * it reads no OIDC parameters and deletes no data. It needs only an initialized API, and reports
 * NOT_READY without one.
 */
package app.oidc;

import app.license.LolaLoginCallback;
import app.lola.error.LoLaErrorCodes;
import app.lola.error.LoLaErrorInfo;

import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.TokenResponse;
import com.lanretix.android.lola.secure.exception.LOLaException;

import lola.LolaSecureClient;

import app.lola.auth.LolaClient;

public final class TokenRefresher implements Runnable {
  public final AuthManager manager;
  public final LolaLoginCallback callback;

  public TokenRefresher(AuthManager manager, LolaLoginCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void run() {
    final AuthManager manager = this.manager;
    final LolaSecureClient store = manager.store;
    LolaSecureClient.VerifyResult verifyResult;
    try {
      final LOLaApi api = store.api;
      if (api == null) {
        final LoLaErrorInfo notReady = LoLaErrorCodes.NOT_READY;
        verifyResult = new LolaSecureClient.VerifyResult(null, notReady, null);
      } else {
        // A LOLaException from the refresh is caught below and becomes an "05" error instead of
        // leaving run.
        final TokenResponse response = api.refreshAuthToken();
        final String accessToken = response.getAccessToken();
        final long expiresIn = response.getExpiresIn();
        final String idToken = response.getIdToken();
        final String auoneToken = response.getAuoneToken();
        final String auoneUrl = response.getAuoneUrl();
        final LolaSecureClient.SecureInfo info =
            new LolaSecureClient.SecureInfo(accessToken, idToken, expiresIn, auoneToken, auoneUrl);
        verifyResult = new LolaSecureClient.VerifyResult(info);
      }
    } catch (LOLaException e) {
      e.getMessage();
      verifyResult = new LolaSecureClient.VerifyResult(e, "05");
    }

    // Every path above, success or caught error, reaches this single postResult call.
    final LolaClient.AuthEvent result = verifyResult.status.toResult("05", verifyResult.errorCode);

    AuthManager.postResult(manager, callback, result, verifyResult.info);
  }
}
