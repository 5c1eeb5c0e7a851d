/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure.exception;

/** The server answered with an error code such as HNY30001. */
public class ServerException extends LOLaException {
    private final String errorCode;

    public ServerException(String errorCode) {
        super("server error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
