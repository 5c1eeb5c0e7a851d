/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure.exception;

public class RequestException extends LOLaException {
    public RequestException(String message) {
        super(message);
    }
}
