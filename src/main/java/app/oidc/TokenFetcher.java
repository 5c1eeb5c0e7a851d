/*
 * Exchanges the stored authorization code for tokens on the worker thread started by
 * AuthManager.fetchToken. It needs an initialized API and a non-empty code, verifier and redirect
 * URI, and any gap yields NOT_READY without a request. A library exception becomes an "03" error.
 * The outcome is posted through AuthManager.postResult, which clears busy and delivers on the main
 * thread, and the OIDC data is then deleted.
 */
package app.oidc;

import app.license.AuthCallbackImpl;
import app.lola.error.LoLaErrorCodes;
import app.lola.error.LoLaErrorInfo;

import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.PkceHelper;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.TokenRequestParam;
import com.lanretix.android.lola.secure.TokenResponse;
import com.lanretix.android.lola.secure.exception.LOLaException;

import lola.LolaSecureClient;

import app.lola.auth.LolaClient;

import util.StringUtils;

public final class TokenFetcher implements Runnable {
  public final AuthManager manager;
  public final AuthCallbackImpl callback;

  public TokenFetcher(AuthManager manager, AuthCallbackImpl callback) {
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
      final LoLaErrorInfo notReady = LoLaErrorCodes.NOT_READY;
      if (api == null) {
        verifyResult = new LolaSecureClient.VerifyResult(null, notReady, null);
      } else {
        final PkceHelper oidcParam = OidcManager.getInstance().getOidcParam();
        if (oidcParam == null) {
          verifyResult = new LolaSecureClient.VerifyResult(null, notReady, null);
        } else {
          final String authorizationCode = oidcParam.authorizationCode;
          final String codeVerifier = oidcParam.codeVerifier;
          final String redirectUri = oidcParam.redirectUri;
          // These checks repeat fetchToken's on this thread, so parameters that changed after that
          // check still yield NOT_READY rather than a request with empty values.
          if (StringUtils.isNotEmpty(authorizationCode)
              && StringUtils.isNotEmpty(codeVerifier)
              && StringUtils.isNotEmpty(redirectUri)) {
            final TokenResponse authToken =
                store.api.getAuthToken(
                    new TokenRequestParam(authorizationCode, codeVerifier, redirectUri));
            final String accessToken = authToken.getAccessToken();
            final long expiresIn = authToken.getExpiresIn();
            final String idToken = authToken.getIdToken();
            final String auoneToken = authToken.getAuoneToken();
            final String auoneUrl = authToken.getAuoneUrl();
            // The response's five values are packed into one SecureInfo, which ResultDeliverer
            // reads on success.
            final LolaSecureClient.SecureInfo info =
                new LolaSecureClient.SecureInfo(
                    accessToken, idToken, expiresIn, auoneToken, auoneUrl);
            verifyResult = new LolaSecureClient.VerifyResult(info);
          } else {
            verifyResult = new LolaSecureClient.VerifyResult(null, notReady, null);
          }
        }
      }
    } catch (LOLaException e) {
      verifyResult = new LolaSecureClient.VerifyResult(e, "03");
    }

    final LolaClient.AuthEvent result = verifyResult.status.toResult("03", verifyResult.errorCode);

    AuthManager.postResult(manager, callback, result, verifyResult.info);

    // Runs after postResult on every path, errors included, so the OIDC data is deleted after each
    // exchange attempt, not only after success.
    OidcManager.getInstance().deleteData();
  }
}
