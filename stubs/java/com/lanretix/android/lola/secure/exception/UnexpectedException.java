/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure.exception;

public class UnexpectedException extends LOLaException {
    private final int code;
    private final int detailCode;

    public UnexpectedException(int code, int detailCode) {
        super("unexpected(" + code + "," + detailCode + ")");
        this.code = code;
        this.detailCode = detailCode;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }
}
