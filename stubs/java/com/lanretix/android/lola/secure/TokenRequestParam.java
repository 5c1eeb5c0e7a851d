/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure;

/** Authorization code exchange parameters. */
public final class TokenRequestParam {
    public final String code;
    public final String codeVerifier;
    public final String redirectUri;

    public TokenRequestParam(String code, String codeVerifier, String redirectUri) {
        this.code = code;
        this.codeVerifier = codeVerifier;
        this.redirectUri = redirectUri;
    }
}
