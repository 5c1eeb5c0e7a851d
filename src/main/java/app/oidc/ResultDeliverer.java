/*
 * Runs on the main thread after postResult and hands a token outcome to a LolaCallback: code 0
 * goes to onSuccess with two values of the secure info, any other code to onError.
 */
package app.oidc;

import app.lola.auth.LolaClient;

import lola.LolaSecureClient;

public final class ResultDeliverer implements Runnable {
  public final LolaClient.AuthEvent result;
  public final LolaClient.LolaCallback receiver;
  public final LolaSecureClient.SecureInfo info;

  public ResultDeliverer(
      final LolaClient.AuthEvent result,
      final LolaClient.LolaCallback callback,
      final LolaSecureClient.SecureInfo info) {
    this.result = result;
    this.receiver = callback;
    this.info = info;
  }

  @Override
  public final void run() {

    if (result.code == 0) {
      // secondary is the id token and tertiary the au one token (see SecureInfo's constructor).
      receiver.onSuccess(info.secondary, info.tertiary);
    } else {
      receiver.onError(result);
    }
  }
}
