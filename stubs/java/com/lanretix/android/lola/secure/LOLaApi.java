/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure;

import android.net.Network;

import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.NoTokenException;
import com.lanretix.android.lola.secure.exception.RequestException;

/**
 * The sign-in calls. There is no sign-in server here: every call that would reach it fails as an
 * unreachable request, and there is never a token. The secure string is kept in memory.
 */
public final class LOLaApi {
    private String secureString;

    LOLaApi() {
    }

    synchronized void clear() {
        secureString = null;
    }

    public boolean hasRefreshToken() {
        return false;
    }

    public synchronized void storeSecureString(String value) throws LOLaException {
        secureString = value;
    }

    public synchronized String getSecureString() throws LOLaException {
        return secureString;
    }

    public TokenResponse getAuthToken(TokenRequestParam param) throws LOLaException {
        throw new RequestException("no sign-in service");
    }

    public TokenResponse refreshAuthToken() throws LOLaException {
        throw new NoTokenException("no token");
    }

    public void getMdnByIP(Network network) throws LOLaException {
        throw new RequestException("no sign-in service");
    }

    public String createRequestObject(RequestObjectParam param, int validSeconds) throws LOLaException {
        throw new RequestException("no sign-in service");
    }

    public void verifyApplication() throws LOLaException {
        throw new RequestException("no sign-in service");
    }

    public void clearCachedMdn() throws LOLaException {
    }
}
