package com.lanretix.android.lola.client.oidc;

import app.prefs.PreferenceStore;

import java.net.URI;
import java.util.HashMap;

/**
 * Maps an environment key ("release", "test_k1" or "test_k3") to its endpoint. A lookup with any
 * other key returns null from HashMap.get.
 */
public final class ServerUrls {
    public static final HashMap<String, String> authUrls = new HashMap<>();
    /**
     * Both test keys map to the same latest-version URL here. Only the authorization URLs differ
     * by path between K1 and K3.
     */
    public static final HashMap<String, String> latestVersionUrls = new HashMap<>();

    static {
        // 商用環境の認証URL
        authUrls.put("release", "https://oa.connect.auone.jp/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt");
        // 開発環境のK1用認証URL
        authUrls.put("test_k1", "https://test.oa.connect.auone.jp/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt");
        // 開発環境のK3用認証URL
        authUrls.put("test_k3", "https://test.oa.connect.auone.jp/net/id/k3_hny_oidc_rt_net/cca?ID=OIDCAcpt");

        // 商用環境の最新アプリバージョン取得URL
        latestVersionUrls.put("release", "https://ast.connect.auone.jp/res/LOLa/resources/Android/latest_version.json");
        // 開発環境のK1用最新アプリバージョン取得URL
        latestVersionUrls.put("test_k1", "https://test.ast.connect.auone.jp/res/LOLa/resources/Android/latest_version.json");
        // 開発環境のK3用最新アプリバージョン取得URL
        latestVersionUrls.put("test_k3", "https://test.ast.connect.auone.jp/res/LOLa/resources/Android/latest_version.json");
    }

    /**
     * An entry's URL on the server that the app's host setting names (PreferenceStore.getHostName(),
     * read at each call): the path and query stay the entry's.
     */
    public static String onHost(final String url) {
        final URI uri = URI.create(url);
        final String query = uri.getRawQuery();
        return PreferenceStore.getHostName() + uri.getRawPath() + (null == query ? "" : "?" + query);
    }
}
