/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure;

/** Parameters of a signed OIDC request object. */
public final class RequestObjectParam {
    public final String redirectUri;
    public final String state;
    public final String codeChallenge;
    public final String codeChallengeMethod;

    public RequestObjectParam(String redirectUri, String state, String codeChallenge, String codeChallengeMethod) {
        this.redirectUri = redirectUri;
        this.state = state;
        this.codeChallenge = codeChallenge;
        this.codeChallengeMethod = codeChallengeMethod;
    }
}
