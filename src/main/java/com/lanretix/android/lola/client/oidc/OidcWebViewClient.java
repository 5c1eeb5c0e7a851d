package com.lanretix.android.lola.client.oidc;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * URL認証用の WebViewClient
 */
public final class OidcWebViewClient extends WebViewClient {
    public final OidcWebViewActivity activity;
    public final String redirectPrefix;

    /**
     * コンストラクタ
     *
     * @param owner オーナー
     * @param prefix リダイレクトスキーム
     */
    public OidcWebViewClient(
            OidcWebViewActivity owner,
            String prefix
    ) {
        // The prefix is kept so that both overloads below decide on a redirect in the same way.
        super();
        activity = owner;
        redirectPrefix = prefix;
    }

    /**
     * 遷移先のURLを判別するメソッド。
     *
     * @param view WebView
     * @param url 遷移先のURL
     * @return 処理の有無 true: 処理あり false: 処理なし
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Route through the same handler as the request overload, so that behaviour matches on
        // every API level.
        return OidcWebViewActivity.handleUrlLoading(activity, redirectPrefix, url);
    }

    /**
     * 遷移先のURLを判別するメソッド。
     *
     * @param view WebView
     * @param request 遷移先のリクエスト
     * @return 処理の有無 true: 処理あり false: 処理なし
     */
    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        return OidcWebViewActivity.handleUrlLoading(activity, redirectPrefix, url);
    }

}
