/*
 * Bundles the objects one authentication step shares: the manager, a callback, a countdown latch
 * and two arrays. The arrays are passed in, so the holder and whoever built it read and write the
 * same elements.
 */
package com.lanretix.android.lola.client.oidc;

import app.lola.error.LoLaErrorInfo;
import network.NetworkMdnRequest;

import java.util.concurrent.CountDownLatch;

public final class AuthState {
    public final OidcManager manager;
    public final boolean[] flags;
    public final LoLaErrorInfo[] results;
    public final NetworkMdnRequest callback;
    public final CountDownLatch latch;

    /**
     * コンストラクタ
     */
    public AuthState(
            OidcManager authenticator,
            boolean[] isRequesting,
            LoLaErrorInfo[] results,
            NetworkMdnRequest activity,
            CountDownLatch latch
    ) {
        manager = authenticator;
        flags = isRequesting;
        this.results = results;
        callback = activity;
        this.latch = latch;
    }
}
