/*
 * Stand-in for the vendor's LOLa secure SDK (an au ID sign-in service), which is not served by any
 * registry. It lets the app's code run; no sign-in can succeed through it, so it never yields a
 * licence.
 */
package com.lanretix.android.lola.secure;

import android.content.Context;

import com.lanretix.android.lola.secure.exception.LOLaException;

/** Library entry point: initialise once, then build the API object. */
public final class LOLaCore {
    public enum Env { Release, K1, K3 }

    private static final LOLaCore INSTANCE = new LOLaCore();
    private Env env;
    private LOLaApi api;

    public static LOLaCore getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Env env) throws LOLaException {
        this.env = env;
    }

    public String getVersion() {
        return "stand-in";
    }

    public synchronized LOLaApi buildApi(String appKey, String apiKey) throws LOLaException {
        if (env == null) {
            throw new LOLaException("not initialized");
        }
        if (api == null) {
            api = new LOLaApi();
        }
        return api;
    }

    /** Drops what the API object holds (secure string, tokens). */
    public synchronized void clearAllCache() throws LOLaException {
        if (api != null) {
            api.clear();
        }
    }
}
