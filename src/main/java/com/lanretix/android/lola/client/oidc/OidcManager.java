/*
 * Runs an OpenID Connect authorization-code login with PKCE through one shared OidcManager
 * instance. startAuthentication stores the caller's parameters, then checks server reachability,
 * app verification and whether the com.android.chrome package is enabled. It then opens either an
 * in-app WebView activity or a Custom Tabs activity on a URL from getAuthenticationUrl, which also
 * stores the generated state and code verifier in the shared PkceHelper. Results come back through
 * public methods such as finishAuthentication, the cancel methods and the launch-failure methods,
 * and each of these ends in finishSuccess or finishFailed. Those two clear the LolaSecureClient
 * cache, stop the lifecycle watcher, move a displaying state to AFTER_DISPLAYING_BROWSER and
 * notify the callback once. Cancellation is cooperative: the flow reads the shared
 * AuthenticationState under mLockAuthenticationState at several points and stops with
 * LOGIN_CANCELLED_57 when it finds CANCELING.
 */
package com.lanretix.android.lola.client.oidc;

import common.ActivityLauncher;

import compat.PackageManagerCompat;

import app.oidc.AuthManager;
import app.oidc.AuthStarter;
import app.oidc.AuthStarter.CallbackAdapter;

import app.lola.auth.LolaClient.AuthEvent;

import callback.NetworkRequestHandler;

import network.NetworkMdnRequest;
import network.TimeoutTask;

import util.ChromeSupport;
import util.StringUtils;

import strings.StringConcat;

import app.lola.error.LoLaErrorInfo;
import app.process.PackageFlags;

import lola.LolaSecureClient;
import lola.LolaSecureClient.OperationResult;
import lola.LolaSecureClient.VerifyResult;


import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.RequestObjectParam;
import com.lanretix.android.lola.secure.exception.LOLaException;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_02;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_03;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_04;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_05;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_07;
import static app.lola.error.LoLaErrorCodes.AUTH_SYSTEM_ERROR_58;
import static app.lola.error.LoLaErrorCodes.CHROME_DISABLED_ERROR;
import static app.lola.error.LoLaErrorCodes.DEFAULT_AUTH_ERROR;
import static app.lola.error.LoLaErrorCodes.DEFAULT_SERVER_ERROR;
import static app.lola.error.LoLaErrorCodes.HNY50006_ERROR;
import static app.lola.error.LoLaErrorCodes.LOGIN_CANCELLED_06;
import static app.lola.error.LoLaErrorCodes.LOGIN_CANCELLED_54;
import static app.lola.error.LoLaErrorCodes.LOGIN_CANCELLED_57;
import static app.lola.error.LoLaErrorCodes.SERVER_UNREACHABLE_00;
import static app.lola.error.LoLaErrorCodes.STORAGE_ERROR_55;

/**
 * LoLaクライアント認証の実装クラス。
 */
public class OidcManager {

    /**
     * 認証結果を返すためのインターフェース。
     */
    public interface Callback {
        /**
         * Called by finishFailed, which then drops the callback, so it fires at most once per run.
         * The callback given to startAuthentication must be an AuthStarter.CallbackAdapter,
         * because both finishFailed and finishSuccess cast it to that type.
         */
        void onFailure(FailureResult result);
    }

    /**
     * OnForeground呼び出しのためのインターフェース。
     */
    public interface ForegroundCallback {
    }

    /**
     * 認証失敗のための構造体。
     */
    public static final class FailureResult {
        /**
         * Holds a code from LoLaErrorCodes or a status returned by LolaSecureClient. The error and
         * errorDescription strings are filled only by finishAuthentication, from the redirect's
         * error parameters (an empty string when a parameter is absent); every other failure
         * passes null for both.
         */
        public final LoLaErrorInfo code;
        public final String error;
        public final String errorDescription;

        /**
         * 本クラスのインスタンスを生成する。
         *
         * @param code    エラーコード
         * @param error   エラー
         * @param errorDescription エラー詳細
         */
        public FailureResult(final @NonNull LoLaErrorInfo code, final String error, final String errorDescription) {
            this.code = code;
            this.error = error;
            this.errorDescription = errorDescription;
        }
    }

    /**
     * OidcクライアントManagerのインスタンスを返す。staticに一度インスタンス化されるとそのまま再利用される。
     */
    private static final OidcManager instance = new OidcManager();

    /**
     * Resume状態
     */
    public enum ResumeState {
        /// 初期状態
        INIT,
        /// キャンセル待ち
        WAIT_CANCEL,
    }

    // 外部から設定されるパラメータ
    /**
     * パラメータ群
     */
    private PkceHelper oidcParam;
    /**
     * 認証結果を返すコールバック
     */
    private Callback callback;
    /**
     * OnForegroundを呼び出すコールバック
     */
    private ForegroundCallback onForegroundCallback;

    // ステート変数
    /**
     * resume状態管理
     */
    ResumeState resumeState = ResumeState.INIT;

    /**
     * 認証処理状態。
     */
    public enum AuthenticationState {
        /**
         * 認証未実行。
         */
        NOT_EXECUTING,
        /**
         * ブラウザ（ WebView か CustomTabs）起動前。
         */
        BEFORE_DISPLAYING_BROWSER,
        /**
         * ブラウザ( WebView )表示中。
         */
        DISPLAYING_BROWSER_WEBVIEW,
        /**
         * ブラウザ( CustomTabs )表示中。
         */
        DISPLAYING_BROWSER_CUSTOMTABS,
        /**
         * ブラウザ（ WebView か CustomTabs ）表示後。
         */
        AFTER_DISPLAYING_BROWSER,
        /**
         * キャンセル処理中。
         */
        CANCELING,
    }

    /**
     * 認証処理事前準備フラグ
     */
    private Boolean mIsPrepared = Boolean.FALSE;

    /**
     * 事前準備状態ロック
     */
    public Object mLockPrepare = new Object();

    /**
     * 認証状態保持変数
     */
    private AuthenticationState mAuthenticationState = AuthenticationState.NOT_EXECUTING;

    /**
     * 認証状態保持変数ロック
     */
    public Object mLockAuthenticationState = new Object();

    /**
     * OnForegroundカウンタ
     */
    private int onForegroundCount = 0;

    /**
     * OnForeground呼び出しロック
     */
    public Object mLockOnForeground = new Object();

    /**
     * 認証要求発行時に使ったclient_id。リトライ時のパラメータ構築に使用する。
     */
    private String clientId;

    /**
     * CustomTabsで認証を進行している場合に限り、 Activity のライフサイクルを補足する。
     */
    private ActivitySpy activitySpy;

    /**
     * 既定のコンストラクタ。
     */
    private OidcManager() {
    }

    /**
     * インスタンスを取得する。
     *
     * @return OidcManagerインスタンス
     */
    public static OidcManager getInstance() {
        // The single instance is created when the class loads and is shared by all callers, so its
        // fields hold one login at a time. Each startAuthentication overwrites the previous
        // parameters, callback and clientId.
        return instance;
    }

    /**
     * 認証を開始する。
     *
     * @param activity           呼び出し元 Activity
     * @param clientId           client_id
     * @param oidcParam          パラメータ群
     * @param callback           認証結果を返す Callback
     * @param foregroundCallback OnForeground呼び出し（保持しない）
     */
    public void startAuthentication(@NonNull final Activity activity, @NonNull final String clientId,
                                    @NonNull final PkceHelper.AuthParams oidcParam, @NonNull final Callback callback,
                                    final ForegroundCallback foregroundCallback) {
        // A fresh PkceHelper replaces any earlier one; getAuthenticationUrl fills in its state,
        // code verifier and redirect URI later. The foregroundCallback argument is not stored
        // anywhere.
        final PkceHelper newParam = new PkceHelper();
        newParam.activity = activity;
        newParam.params = oidcParam;

        this.oidcParam = newParam;
        this.callback = callback;
        this.clientId = clientId;

        // The foreground counter restarts at zero for every run, so onForegroundChange only counts
        // transitions that belong to this login.
        synchronized (this.mLockOnForeground) {
            this.onForegroundCount = 0;
        }

        // When startPrepareForAuthentication has already finished, the cache clear and
        // reachability check were done there and are skipped here. Otherwise a failed HEAD check
        // ends the run with SERVER_UNREACHABLE_00 before any other step.
        boolean isPrepared;
        synchronized (this.mLockPrepare) {
            isPrepared = this.getIsPrepared();
        }
        if (!isPrepared) {
            LolaSecureClient.instance.clearCache();
            if (!this.isNetworkConnect(this.oidcParam.params.environment)) {
                this.finishFailed(new FailureResult(SERVER_UNREACHABLE_00, null, null));
                return;
            }
        }

        // 認証中断要求
        synchronized (this.mLockAuthenticationState) {
            // Cancellation is polled between the slow steps. Any caller can set CANCELING through
            // setAuthenticationState while this method runs, and each check under
            // mLockAuthenticationState then ends the run with LOGIN_CANCELLED_57 instead of
            // continuing.
            if (AuthenticationState.CANCELING == this.getAuthenticationState()) {
                // 即時中断処理
                this.finishFailed(new FailureResult(LOGIN_CANCELLED_57, null, null));
                return;
            }
        }

        // Any nonzero status from verifyApplication is handed to the callback unchanged as the
        // failure code.
        final LoLaErrorInfo apStatus = LolaSecureClient.instance.verifyApplication().status;
        if (0 != apStatus.code) {
            this.finishFailed(new FailureResult(apStatus, null, null));
            return;
        }

        // 認証中断要求
        synchronized (this.mLockAuthenticationState) {
            if (AuthenticationState.CANCELING == this.getAuthenticationState()) {
                // 即時中断処理
                this.finishFailed(new FailureResult(LOGIN_CANCELLED_57, null, null));
                return;
            }
        }
        // SDK バージョン取得
        final int sdkVersion = Build.VERSION.SDK_INT;

        // Chrome が有効化どうかの判定
        final PackageManager packageManager = activity.getPackageManager();
        // On API level 33 the lookup goes through PackageManagerCompat with the flags from
        // ChromeSupport; other levels query com.android.chrome with no flags. A missing package
        // lands in the catch and is treated like a disabled one, so the run ends with
        // CHROME_DISABLED_ERROR.
        boolean enableChrome;
        try {
            final ApplicationInfo info;
            if (sdkVersion == 33) {
                info = PackageManagerCompat.getApplicationInfo(packageManager, ChromeSupport.getChromeFlags());
            } else {
                info = packageManager.getApplicationInfo("com.android.chrome", 0);
            }
            enableChrome = info.enabled;
        } catch (final PackageManager.NameNotFoundException e) {
            e.getMessage();
            enableChrome = false;
        }
        if (!enableChrome) {
            // Chromeが無効化されている場合は後続を実行しない
            this.finishFailed(new FailureResult(CHROME_DISABLED_ERROR, null, null));
            return;
        }

        // CustomTabs 対応判定
        boolean isCustomTabsProviderInstalled;
        // Custom Tabs are used only if com.android.chrome resolves a service for the
        // CustomTabsService action. resolveService returns null when nothing matches, and the
        // login then falls back to the WebView activity.
        final PackageManager tabsPackageManager = activity.getPackageManager();
        final Intent serviceIntent = new Intent();
        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        if (sdkVersion == 33) {
            // Same API-level-33 split as the enabled check above: PackageFlags.getFlags() is
            // passed on 33 and 0 on every other level.
            isCustomTabsProviderInstalled = (null != tabsPackageManager.resolveService(serviceIntent, PackageFlags.getFlags()));
        } else {
            isCustomTabsProviderInstalled = (null != tabsPackageManager.resolveService(serviceIntent, 0));
        }
        if (!isCustomTabsProviderInstalled) {
            // 未対応の場合は WebView で認証実行
            this.doAuthenticationWebView(clientId, activity);
            return;
        }

        // 31 の場合はバージョン制限
        boolean supportedCustomTabs = true;
        // On API level 31 only, the Chrome versionName is split on dots into four numbers. Any
        // read or parse failure, including a name with fewer than four parts, turns Custom Tabs
        // off. The version checks that follow can only turn Custom Tabs off further, never back
        // on.
        if (sdkVersion == 31) {
            final PackageManager versionPackageManager = activity.getPackageManager();
            String version;
            String[] strings;
            int version1 = 0;
            int version2 = 0;
            int version3 = 0;
            int version4 = 0;
            if (null != versionPackageManager) {
                try {
                    final PackageInfo pi = versionPackageManager.getPackageInfo("com.android.chrome", 0);
                    version = pi.versionName;
                    // Pattern.quote is needed because split takes a regular expression, in which a
                    // bare dot would match every character.
                    strings = version.split(Pattern.quote("."));
                    version1 = Integer.parseInt(strings[0]);
                    version2 = Integer.parseInt(strings[1]);
                    version3 = Integer.parseInt(strings[2]);
                    version4 = Integer.parseInt(strings[3]);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.getMessage();
                    supportedCustomTabs = false;
                } catch (final ArrayIndexOutOfBoundsException e) {
                    e.getMessage();
                    supportedCustomTabs = false;
                } catch (final PatternSyntaxException e) {
                    e.getMessage();
                    supportedCustomTabs = false;
                } catch (final NullPointerException e) {
                    e.getMessage();
                    supportedCustomTabs = false;
                } catch (final NumberFormatException e) {
                    e.getMessage();
                    supportedCustomTabs = false;
                }

                // Example: 92.0.4515.114 gives version3 4515 and version4 114, so 115 <= 114 fails
                // and WebView is used. 92.0.4515.115, 92.0.4516.0 and any 92.1.x keep Custom Tabs.
                // Every 91.x is rejected, and majors other than 91 and 92 keep Custom Tabs.
                if (91 == version1) {
                    // バージョンが 91 は除外
                    supportedCustomTabs = false;
                } else if (92 == version1) {
                    if (version2 == 0) {
                    if (4515 < version3 || (4515 == version3 && 115 <= version4)) {
                        // バージョンが 92.0.4515.115 以降
                    } else {
                        // バージョンが 92.0.4515.114 以前
                        supportedCustomTabs = false;
                        }
                    } else {
                        // バージョンが 92.1 以降
                        // バージョンは除外しない
                    }
                }
            } else {
                // Without a PackageManager the Chrome version cannot be read, so the WebView path
                // is taken.
                supportedCustomTabs = false;
            }
        }
        if (!supportedCustomTabs) {
            // 未対応の場合は WebView で認証実行
            this.doAuthenticationWebView(clientId, activity);
            return;
        }

        // 対応の場合は Custom Tabs で認証実行
        this.doAuthenticationCustomTabs(clientId, activity);
    }

    /**
     * WebView を使用した認証処理実行。
     */
    private void doAuthenticationWebView(final String clientId, @NonNull final Activity activity) {
        String redirectUri;

        // With a request object, the MDN lookup over the cellular network runs first unless
        // preparation already did it. Only code 55 from getMdnByIp stops the run here. Other
        // results, such as SERVER_UNREACHABLE_00 or a cancel, let URL building go on.
        if (this.oidcParam.params.useRequestObject) {
            boolean isPrepared;
            synchronized (this.mLockPrepare) {
                isPrepared = this.getIsPrepared();
            }
            if (!isPrepared) {
                // MDN取得
                final LoLaErrorInfo mdnInfo = this.getMdnByIp(activity.getApplicationContext());
                if (55 == mdnInfo.code) {
                    this.finishFailed(new FailureResult(STORAGE_ERROR_55, null, null));
                    return;
                }
            }
        }

        // effKid 0 marks the first attempt; a retry passes the eff_kid number taken from the
        // server's error redirect instead.
        final PkceHelper.AuthHolder authResult = this.getAuthenticationUrl(clientId, 0);
        if (0 != authResult.error.code) {
            this.finishFailed(new FailureResult(authResult.error, null, null));
            return;
        }

        // リダイレクトURL取得
        try {
            // getAuthenticationUrl stored the URL-encoded redirect URI in oidcParam, so it is
            // decoded back to plain form before being put into the intent extra.
            redirectUri = URLDecoder.decode(this.oidcParam.redirectUri, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR, null, null));
            e.getMessage();
            return;
        }
        // 認証中断要求
        synchronized (this.mLockAuthenticationState) {
            // The state moves to DISPLAYING_BROWSER_WEBVIEW only from BEFORE_DISPLAYING_BROWSER.
            // From any other state except CANCELING, including NOT_EXECUTING, the activity still
            // starts and the state is left unchanged.
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == this.getAuthenticationState()) {
                // AuthenticationState を DISPLAYING_BROWSER_WEBVIEW にして行く
                this.setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW);
            } else if (AuthenticationState.CANCELING == this.getAuthenticationState()) {
                // 即時中断処理
                this.finishFailed(new FailureResult(LOGIN_CANCELLED_57, null, null));
                return;
            }
        }

        // No result is delivered from this method; the run stays open until one of the public
        // finishing, failure or cancel methods is called.
        final Intent intent = new Intent(activity , OidcWebViewActivity.class);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewStartUrl", authResult.url);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl", redirectUri);
        activity.startActivity(intent);
    }

    /**
     * Custom Tabs を使用した認証処理実行。
     */
    private void doAuthenticationCustomTabs(final String clientId, @NonNull final Activity activity) {
        // Same preparation and URL steps as doAuthenticationWebView. The redirect URI is not
        // decoded here because the Custom Tabs activity only receives the authorization URL.
        if (this.oidcParam.params.useRequestObject) {
            boolean isPrepared;
            synchronized (this.mLockPrepare) {
                isPrepared = this.getIsPrepared();
            }
            if (!isPrepared) {
                // MDN取得
                final LoLaErrorInfo mdnInfo = this.getMdnByIp(activity.getApplicationContext());
                if (55 == mdnInfo.code) {
                    this.finishFailed(new FailureResult(STORAGE_ERROR_55, null, null));
                    return;
                }
            }
        }

        final PkceHelper.AuthHolder authResult = this.getAuthenticationUrl(clientId, 0);
        if (0 != authResult.error.code) {
            this.finishFailed(new FailureResult(authResult.error, null, null));
            return;
        }

        // 認証中断要求
        synchronized (this.mLockAuthenticationState) {
            // Same state rule as the WebView path, except the target state is
            // DISPLAYING_BROWSER_CUSTOMTABS.
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == this.getAuthenticationState()) {
                // AuthenticationState を DISPLAYING_BROWSER_CUSTOMTABS にして行く
                this.setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS);
            } else if (AuthenticationState.CANCELING == this.getAuthenticationState()) {
                // 即時中断処理
                this.finishFailed(new FailureResult(LOGIN_CANCELLED_57, null, null));
                return;
            }
        }

        // resumeState is reset to INIT before the Custom Tabs activity starts, so a value left
        // over from an earlier run does not carry into this one.
        this.setResumeState(ResumeState.INIT);
        this.startCustomTabsActivity(authResult.url);
    }

    /**
     * oidcAuthzAuReq 呼び出し用の認証URLを生成する。
     *
     * @return 認証URL
     */
    private PkceHelper.AuthHolder getAuthenticationUrl(final String clientId, final int effKid) {
        // Builds the authorization URL and, as a side effect, stores the state, code verifier and
        // encoded redirect URI in the current PkceHelper. finishAuthentication later compares the
        // returned state against that stored value, so each call, including a retry, replaces the
        // state the redirect must match.
        final PkceHelper oidcParam = this.oidcParam;

        // Unset values fall back to defaults: prompt select_account, scope openid, a fixed
        // cocoa_param value, a redirect URI built from hostPrefix and redirectPath, and no
        // max_age.
        String prompt = oidcParam.params.prompt;
        String sv = oidcParam.params.cocoaParam;
        String redirectUri = oidcParam.params.redirectUri;
        String scope = oidcParam.params.scope;
        String codeVerifierParam = oidcParam.params.nonce;
        String maxAgeParam = oidcParam.params.maxAge;

        if (StringUtils.isNotEmpty(prompt)) {
            prompt = oidcParam.params.prompt;
        } else {
            prompt = "select_account";
        }

        if (StringUtils.isNotEmpty(redirectUri)) {
            redirectUri = oidcParam.params.redirectUri;
        } else {
            redirectUri = "https://" + oidcParam.params.hostPrefix + "ul.connect.auone.jp/net/lola/hny_rt_lola/" + oidcParam.params.redirectPath;
        }

        if (StringUtils.isNotEmpty(scope)) {
            scope = oidcParam.params.scope;
        } else {
            scope = "openid";
        }

        if (StringUtils.isNotEmpty(sv)) {
            sv = oidcParam.params.cocoaParam;
        } else {
            sv = "atloginseqoff_true mquery=OFF";
        }

        if (StringUtils.isNotEmpty(maxAgeParam)) {
            maxAgeParam = oidcParam.params.maxAge;
        } else {
            maxAgeParam = "";
        }

        // CSRF対策のステート生成処理
        final SecureRandom secureRandom = new SecureRandom();
        final byte[] state = new byte[128];
        secureRandom.nextBytes(state);

        final String stateStr = Base64.encodeToString(state, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        if (!StringUtils.isNotEmpty(stateStr)) {
            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }

        // ナンス生成処理
        String nonceStr = "";
        // A caller-supplied nonce is used as is; otherwise 128 random bytes are encoded the same
        // way as the state. The result is URL-encoded below into escapedParameterSignature and
        // sent as the nonce parameter.
        if (StringUtils.isNotEmpty(codeVerifierParam)) {
            nonceStr = oidcParam.params.nonce;
        } else {
            final SecureRandom secureRandomNonce = new SecureRandom();
            final byte[] randomByteNonce = new byte[128];
            secureRandomNonce.nextBytes(randomByteNonce);

            nonceStr = Base64.encodeToString(randomByteNonce, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            if (!StringUtils.isNotEmpty(nonceStr)) {
                return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
            }
        }

        // コード検証生成処理
        final SecureRandom codeVerifierSecureRandom = new SecureRandom();
        final byte[] codeVerifier = new byte[64];
        codeVerifierSecureRandom.nextBytes(codeVerifier);

        final String codeVerifierStr = Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        if (!StringUtils.isNotEmpty(codeVerifierStr)) {
            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }

        // コードチャレンジ生成処理
        final String codeChallengeStr = PkceHelper.encodeSha256Base64(codeVerifierStr);
        if (!StringUtils.isNotEmpty(codeChallengeStr)) {
            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }

        // parameterオブジェクト署名結果
        String parameterSignatureString = "";
        // With useRequestObject, LolaSecureClient builds a request object from the redirect URI,
        // state and challenge, using the given effKid. Only status code 55 aborts here. Otherwise
        // the returned value is used, and a value that isNotEmpty rejects becomes empty, so the
        // request parameter is simply left out.
        if (oidcParam.params.useRequestObject) {
            final RequestObjectParam requestObjectParam = new RequestObjectParam(redirectUri, stateStr, codeChallengeStr, "S256");
            final LolaSecureClient client = LolaSecureClient.instance;
            final OperationResult requestObjectResult = client.createRequestObject(requestObjectParam, effKid);

            if (55 == requestObjectResult.status.code) {
                return new PkceHelper.AuthHolder(requestObjectResult.status, null);
            }

            parameterSignatureString = requestObjectResult.value;
            if (!StringUtils.isNotEmpty(parameterSignatureString)) {
                parameterSignatureString = "";
            }
        }

        // URLエンコード
        String escapedClientId;
        String escapedPrompt;
        String escapedRedirectUri;
        String escapedScope;
        String escapedSv;
        String escapedMaxAge;
        String escapedParameterSignature;

        // maxAge is encoded only when present, so the empty default stays empty and max_age is
        // omitted from the URL.
        try {
            escapedClientId = URLEncoder.encode(clientId, "UTF-8");
            escapedPrompt = URLEncoder.encode(prompt, "UTF-8");
            escapedRedirectUri = URLEncoder.encode(redirectUri, "UTF-8");
            escapedScope = URLEncoder.encode(scope, "UTF-8");
            escapedSv = URLEncoder.encode(sv, "UTF-8");
            if (StringUtils.isNotEmpty(maxAgeParam)) {
                escapedMaxAge = URLEncoder.encode(oidcParam.params.maxAge, "UTF-8");
            } else {
                escapedMaxAge = maxAgeParam;
            }
            escapedParameterSignature = URLEncoder.encode(nonceStr, "UTF-8");

        } catch (final UnsupportedEncodingException e) {
            // ここには到達しない
            e.getMessage();

            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }

        // 認証URL生成処理
        oidcParam.state = stateStr;
        // The raw verifier is kept for the token request; the hashed codeChallengeStr only goes
        // into the URL.
        oidcParam.codeVerifier = codeVerifierStr;
        // The stored redirect URI is the encoded form, the same text sent as redirect_uri. Code
        // that needs the plain form decodes it, as doAuthenticationWebView does.
        oidcParam.redirectUri = escapedRedirectUri;

        Object scheme;
        // The base URL is looked up in ServerUrls.authUrls by environment name, falling back to
        // the release entry for an unknown name. The build fails only when both lookups are
        // missing. The result is then passed through ServerUrls.onHost.
        Object value = ServerUrls.authUrls.get(oidcParam.params.environment);
        if (null != value) {
            scheme = value;
        } else {
            // 不正な場合は REL 扱いとする
            value = ServerUrls.authUrls.get("release");
            scheme = value;
        }
        if (null == scheme) {
            // 不正な場合は失敗
            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }
        // 認証URLはホスト設定のサーバー上
        scheme = ServerUrls.onHost(String.valueOf(scheme));

        // Parameters are appended directly after the base, each starting with '&'.
        String authUrl = scheme
                + "&response_type=code&client_id=" + escapedClientId
                + "&redirect_uri=" + escapedRedirectUri
                + "&scope=" + escapedScope
                + "&state=" + stateStr
                + "&prompt=" + escapedPrompt
                + "&code_challenge=" + codeChallengeStr
                + "&code_challenge_method=S256"
                + "&nonce=" + escapedParameterSignature
                + "&cocoa_param=" + escapedSv;

        // max_age and request come last, and each is added only when non-empty.
        if (StringUtils.isNotEmpty(escapedMaxAge)) {
            authUrl = StringConcat.concatThree(authUrl, "&max_age=", escapedMaxAge);
        }

        if (StringUtils.isNotEmpty(parameterSignatureString)) {
            authUrl = StringConcat.concatThree(authUrl, "&request=", parameterSignatureString);
        }

        // Callers launch the browser only when the holder's error.code is 0; any other code ends
        // the run through finishFailed.
        return new PkceHelper.AuthHolder(DEFAULT_AUTH_ERROR, authUrl);
    }

    /**
     * MDN取得
     * @param applicationContext Application.getApplicationContext()
     * @return エラーコード
     */
    private LoLaErrorInfo getMdnByIp(final Context applicationContext) {
        // The calling thread waits on the latch until the listener counts it down, so this method
        // blocks for the whole network request. The one-element arrays let the lambda pass its
        // result back to this frame.
        final CountDownLatch doneSignal = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        final LoLaErrorInfo[] error = new LoLaErrorInfo[1];
        final ConnectivityManager connectivityManager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkMdnRequest networkRequest = new NetworkMdnRequest(connectivityManager);
        // The listener sets the result in every branch before counting down. If a cellular network
        // was obtained, it checks for a cancel and then calls api.getMdnByIP on that network: a
        // LOLaException becomes a VerifyResult built with "51", and a null api gives
        // AUTH_SYSTEM_ERROR. If no network was obtained, the result is SERVER_UNREACHABLE_00.
        networkRequest.listener = succeeded -> {
            success[0] = succeeded;
            if (succeeded) {
                final AuthenticationState settingAuthenticationState;
                synchronized (OidcManager.this.mLockAuthenticationState) {
                    settingAuthenticationState = OidcManager.this.getAuthenticationState();
                }
                if (AuthenticationState.CANCELING == settingAuthenticationState) {
                    // 即時中断処理
                    error[0] = LOGIN_CANCELLED_57;
                } else {
                    final LolaSecureClient client = LolaSecureClient.instance;
                    final Network network = networkRequest.getNetwork();
                    VerifyResult result;
                    try {
                        final LOLaApi api = client.api;
                        if (null == api) {
                            result = new VerifyResult(null, AUTH_SYSTEM_ERROR, null);
                        } else {
                            api.getMdnByIP(network);
                            result = new VerifyResult();
                        }
                    } catch (final LOLaException e) {
                        e.getMessage();
                        result = new VerifyResult(e, "51");
                    }
                    error[0] = result.status;
                }
            } else {
                error[0] = SERVER_UNREACHABLE_00;
            }
            doneSignal.countDown();
        };
        networkRequest.handler = new NetworkRequestHandler(networkRequest);
        // モバイル回線でインターネット接続可能なネットワークを要求する
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // A TimeoutTask is scheduled on the request's own Timer, 2000 ms out, before the network
        // is requested.
        final NetworkRequest request = builder.build();
        (networkRequest.timer = new Timer()).schedule(new TimeoutTask(networkRequest), 2000L);
        // A SecurityException from requestNetwork, which Android throws when the app lacks the
        // needed permission, is swallowed, and the method still waits on the latch for the
        // listener.
        try {
            networkRequest.connectivityManager.requestNetwork(request, networkRequest.networkCallback);
        } catch (final SecurityException e) {
            e.getMessage();
        }
        // The network callback is unregistered only when success[0] is true, on both the normal
        // path and the interrupted path.
        try {
            doneSignal.await();
            if (success[0]) {
                networkRequest.unregister();
            }
        } catch (final InterruptedException e) {
            e.printStackTrace();
            if (success[0]) {
                networkRequest.unregister();
            }
        }
        return error[0];
    }

    /**
     * ネットワーク接続判定を行う。
     * @param environment 環境設定
     * @return true:接続判定はOK, false:接続判定NG
     */
    private boolean isNetworkConnect(final String environment) {
        // Reachability is checked with a HEAD request using a 2000 ms connect timeout and a 1000
        // ms read timeout. Any HTTP status, including 4xx and 5xx, counts as connected. Only an
        // exception, or -1 from getResponseCode (returned when the reply is not valid HTTP), gives
        // false.
        boolean isConnect = true;

        int responseCode = 0;
        HttpURLConnection connectConfigurationUrl = null;

        try {
            final URL connectCheckUrl = new URL(this.getConnectCheckUrl(environment));
            connectConfigurationUrl = (HttpURLConnection) connectCheckUrl.openConnection();

            // timeout
            connectConfigurationUrl.setConnectTimeout(2000);
            connectConfigurationUrl.setReadTimeout(1000);

            connectConfigurationUrl.setRequestMethod("HEAD");

            // Input stays on: the response code is read from it (a HEAD answer has no body).
            connectConfigurationUrl.setDoOutput(false);
            connectConfigurationUrl.connect();

            responseCode = connectConfigurationUrl.getResponseCode();
        } catch (Exception e) {
            e.getMessage();
            isConnect = false;
        } finally {
            // disconnect runs in finally, so the connection is released on the failing path too.
            if (connectConfigurationUrl != null) {
                connectConfigurationUrl.disconnect();
            }
        }

        if (responseCode == -1) {
            isConnect = false;
        }

        return isConnect;
    }

    /**
     * 環境ごとの接続確認用URLを返す。
     */
    private String getConnectCheckUrl(final String environment) {
        // The check URL is taken from the environment entry, then the release entry, then a fixed
        // fallback, and every result is routed through ServerUrls.onHost.
        Object stringValue = ServerUrls.latestVersionUrls.get(environment);
        if (null == stringValue) {
            stringValue = ServerUrls.latestVersionUrls.get("release");
        }

        String url;
        if (null == stringValue) {
            // 不正な場合は本番とする
            url = "https://ast.connect.auone.jp/res/LOLa/resources/Android/latest_version.json";
        } else {
            url = String.valueOf(stringValue);
        }
        // 接続確認はホスト設定のサーバーに行う
        url = ServerUrls.onHost(url);

        return url;
    }

    // 内部クラス -------------------------------------------------------------------------------------------------
    /**
     * CustomTabs 表示中の Activity のライフサイクルを監視するクラス。
     */
    public final class ActivitySpy implements Application.ActivityLifecycleCallbacks {
        /**
         * インスタンスを保持する Activity 。
         */
        public final Activity activity;

        public ActivitySpy(final Activity activity) {
            this.activity = activity;
        }

        /**
         * 監視を終了する。
         */
        public void detach() {
            // Unregisters from the watched activity's Application and clears the manager's
            // reference. Afterwards finishSuccess and finishFailed find no spy and do not detach a
            // second time.
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            OidcManager.this.clearActivitySpy();
        }

        /**
         * Once a redirect-receiving activity is created, watching stops, so the later destruction
         * of OidcCustomTabsActivity no longer forces a cancel.
         */
        @Override
        public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
            // OIDC完了時に生成される Activity が作成された場合は監視を終了する
            if (activity instanceof AppLinksReceiveActivity || activity instanceof CustomURLSchemeReceiveActivity) {
                this.detach();
            }
        }

        /**
         * While the spy is still registered, destruction of OidcCustomTabsActivity ends the run
         * through cancelAuthenticationForced with LOGIN_CANCELLED_06.
         */
        @Override
        public void onActivityDestroyed(@NonNull final Activity activity) {
            if (activity instanceof OidcCustomTabsActivity) {
                OidcManager.this.cancelAuthenticationForced();
            }
        }

        /**
         * The remaining lifecycle events play no part in the watch.
         */
        @Override
        public void onActivityPaused(@NonNull final Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull final Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        }

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull final Activity activity) {
        }
    }


    // 認証アクティビティインタフェース -------------------------------------------------------------------------------------
    public boolean isRetryRequired(Uri uri) {
        // Only the error_description values HNY50001 and HNY50101 ask for an automatic retry. Any
        // other value, or a missing parameter, returns false.
        boolean retry = false;

        uri.toString();
        String errorDescription = uri.getQueryParameter("error_description");

        if (StringUtils.isNotEmpty(errorDescription)) {
            if ("HNY50001".equals(errorDescription)) {
                // 対象エラーの場合に自動的にリトライする
                retry = true;
            } else if ("HNY50101".equals(errorDescription)) {
                // 対象エラーの場合に自動的にリトライする
                retry = true;
            }
        }

        return retry;
    }

    public PkceHelper.AuthHolder getOidcAuthzAuReqRetryUrl(Uri uri) {
        // Rebuilds the URL with the eff_kid number from the error redirect, reusing the clientId
        // kept by startAuthentication; finishSuccess and finishFailed clear that clientId. A
        // missing or non-numeric eff_kid, for example "abc", returns AUTH_SYSTEM_ERROR without
        // touching the stored state.
        PkceHelper.AuthHolder authResult = null;

        String lastUrl = null;

        String effKidString = uri.getQueryParameter("eff_kid");

        try {
            if (StringUtils.isNotEmpty(effKidString)) {
                // A new state and code verifier replace the stored ones, so the redirect after a
                // retry must carry the new state.
                authResult = this.getAuthenticationUrl(this.clientId, Integer.parseInt(effKidString));
            } else {
                return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
            }
        } catch (NumberFormatException ex) {
            return new PkceHelper.AuthHolder(AUTH_SYSTEM_ERROR, null);
        }

        lastUrl = authResult.url;

        return authResult;
    }

    /**
     * Lets the retry flow end the run with its own error code through the common failure path.
     */
    public void retryFailed(LoLaErrorInfo code) {
        this.finishFailed(new FailureResult(code, null, null));
    }

    public void finishAuthentication(Uri uri) {
        // 認証処理終了
        AuthenticationState settingAuthenticationState;
        // A cancel requested while the browser was showing takes precedence over whatever the
        // redirect carries.
        synchronized (this.mLockAuthenticationState) {
            settingAuthenticationState = this.getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == settingAuthenticationState) {
            // 即時中断処理
            this.finishFailed(new FailureResult(LOGIN_CANCELLED_57, null, null));
            return;
        }

        // A null redirect URI ends the run with AUTH_SYSTEM_ERROR_02.
        if (null == uri) {
            this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_02, null, null));
            return;
        }

        uri.toString();

        String errorString = uri.getQueryParameter("error");
        String errorDescriptionString = uri.getQueryParameter("error_description");

        // Success requires both error and error_description to be absent or empty; if either is
        // present, the server-error branch is taken.
        if (!StringUtils.isNotEmpty(errorString) && !StringUtils.isNotEmpty(errorDescriptionString)) {
            try {

                // stateの照合
                final PkceHelper oidcParam = this.oidcParam;
                // The state in the redirect must equal the one getAuthenticationUrl stored. A
                // missing or different state gives AUTH_SYSTEM_ERROR_03, and a missing code gives
                // AUTH_SYSTEM_ERROR_04.
                String stateString = uri.getQueryParameter("state");
                final boolean isValidState;
                if (StringUtils.isNotEmpty(stateString)) {
                    isValidState = stateString.equals(oidcParam.state);
                } else {
                    isValidState = false;
                }
                if (!isValidState) {
                    this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_03, null, null));
                    return;
                }

                String codeString = uri.getQueryParameter("code");
                if (!StringUtils.isNotEmpty(codeString)) {
                    this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_04, null, null));
                    return;
                }

                // finishSuccess leaves the code, the verifier and redirectUri in place, so they can
                // still be read through getOidcParam after success.
                this.oidcParam.authorizationCode = codeString;
            } catch (NullPointerException ex) {
                // A NullPointerException here, for example when deleteData has already cleared
                // oidcParam, ends the run with AUTH_SYSTEM_ERROR.
                this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR, null, null));
                return;
            }

            // finishSuccess is called outside the try, so the catch covers only the checks above.
            this.finishSuccess(uri);
        } else {
            // null の許容
            String errorTemp = errorString;
            // Absent values become empty strings, so the failure always carries non-null strings.
            // Example: error=access_denied with no description gives DEFAULT_SERVER_ERROR,
            // "access_denied" and "".
            errorString = "";
            if (StringUtils.isNotEmpty(errorTemp)) {
                errorString = errorTemp;
            }
            String errorDescriptionTemp = errorDescriptionString;
            errorDescriptionString = "";
            if (StringUtils.isNotEmpty(errorDescriptionTemp)) {
                errorDescriptionString = errorDescriptionTemp;
            }

            // HNY50006 in error_description gets its own code; every other server error maps to
            // DEFAULT_SERVER_ERROR.
            if ("HNY50006".equals(errorDescriptionString)) {
                // サーバー エラー用エラー生成
                this.finishFailed(new FailureResult(HNY50006_ERROR, errorString, errorDescriptionString));
            } else {
                // サーバー エラー用エラー生成
                this.finishFailed(new FailureResult(DEFAULT_SERVER_ERROR, errorString, errorDescriptionString));
            }
        }
    }

    /**
     * A Custom Tabs launch failure ends the run with AUTH_SYSTEM_ERROR_05; the WebView counterpart
     * below uses AUTH_SYSTEM_ERROR_07.
     */
    public void lunchCustomTabsFailed() {
        this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_05, null, null));
    }

    public void launchWebViewFailed() {
        this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_07, null, null));
    }

    public void cancelCustomTabs() {
        try {
            // OidcCustomTabsActivityにインテント経由でキャンセルを送信
            Intent finishIntent = new Intent();
            // An empty data URI plus the oidcCustomTabsFinish extra set to true tell the Custom
            // Tabs activity to close. CLEAR_TOP together with SINGLE_TOP makes Android deliver the
            // intent to the running OidcCustomTabsActivity through onNewIntent rather than create
            // a second one, clearing anything stacked above it.
            finishIntent.setData(Uri.parse(""));
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishIntent.putExtra("com.lanretix.android.lola.oidcCustomTabsFinish", true);
            // If oidcParam or its activity is null, as after deleteData, the NullPointerException
            // caught below ends the run with AUTH_SYSTEM_ERROR.
            finishIntent.setClassName(this.oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
            this.getOidcParam().activity.startActivity(finishIntent);
        } catch (NullPointerException ex) {
            // 基本到達しない想定もエラー生成
            this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR, null, null));
        }
    }

    public void cancelWebView() {
        try {
            // OidcWebViewActivityにインテント経由でキャンセルを送信
            Intent finishIntent = new Intent();
            // Same as cancelCustomTabs but with no data or extra: the flags bring the running
            // OidcWebViewActivity to the top and deliver the intent to it.
            finishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishIntent.setClassName(this.oidcParam.activity.getPackageName(), OidcWebViewActivity.class.getName());
            this.getOidcParam().activity.startActivity(finishIntent);
        } catch (NullPointerException ex) {
            // 基本到達しない想定もエラー生成
            this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR, null, null));
        }
    }

    public void cancelAuthentication() {
        // The watcher is detached first, so the Custom Tabs activity's later destruction does not
        // also trigger cancelAuthenticationForced. A user cancel ends the run with
        // LOGIN_CANCELLED_54.
        if (null != this.activitySpy) {
            activitySpy.detach();
        }

        this.finishFailed(new FailureResult(LOGIN_CANCELLED_54, null, null));
    }

    public void cancelAuthenticationForced() {
        // 即時中断要求の場合
        if (null != this.activitySpy) {
            activitySpy.detach();
        }

        // Forced cancels, including the one from ActivitySpy, end with LOGIN_CANCELLED_06. A
        // second call finds the callback already null and notifies nothing.
        this.finishFailed(new FailureResult(LOGIN_CANCELLED_06, null, null));
    }

    public void ConfigOnForegroundCallbackFailed() {
        // Ends the run with AUTH_SYSTEM_ERROR_58 through the common failure path.
        this.finishFailed(new FailureResult(AUTH_SYSTEM_ERROR_58, null, null));
    }

    // データ操作管理系インタフェース -------------------------------------------------------------------------------------
    public PkceHelper initOidcParam() {
        // 既存データの削除
        this.deleteData();
        // The old PkceHelper's fields are cleared before it is replaced, so anyone still holding
        // the old object sees them as null.
        this.oidcParam = new PkceHelper();
        return this.getOidcParam();
    }

    public boolean isOnForegroundCallbackRegistered() {
        boolean ret = false;
        // Read under mLockOnForeground, the same lock that startAuthentication and
        // onForegroundChange use for the foreground fields.
        synchronized (this.mLockOnForeground) {
            if (null != this.onForegroundCallback) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The count is foreground events minus background events since startAuthentication reset it.
     * The transitions checked are 0 to 1 on foreground and 1 to 0 on background. Example:
     * foreground, background, foreground moves the count 0, 1, 0, 1. The count has no lower bound,
     * so a background event at 0 gives -1.
     */
    public void onForegroundChange(boolean isForeground) {
        synchronized (this.mLockOnForeground) {
            if ((0 == this.onForegroundCount && isForeground)
                    || (1 == this.onForegroundCount && !isForeground)) {
                if (null != this.onForegroundCallback) {
                    // コールバックは登録されないため到達しない
                    throw new NullPointerException();
                }
            }

            if (isForeground) {
                this.onForegroundCount++;
            } else {
                this.onForegroundCount--;
            }
        }
    }

    /**
     * Nulls every field of the current PkceHelper, including the authorization code and verifier
     * kept by finishSuccess, then drops the reference. getOidcParam returns null until
     * initOidcParam or startAuthentication sets a new helper.
     */
    public void deleteData() {
        if (null != this.oidcParam) {
            this.oidcParam.activity = null;
            this.oidcParam.params = null;
            this.oidcParam.state = null;
            this.oidcParam.authorizationCode = null;
            this.oidcParam.codeVerifier = null;
            this.oidcParam.redirectUri = null;
            this.oidcParam = null;
        }
    }

    private void finishSuccess(final Uri uri) {
        // Runs under mLockAuthenticationState, so the state change and the callback cannot
        // interleave with a cancel check or with finishFailed on another thread.
        synchronized (this.mLockAuthenticationState) {
            if (null != this.activitySpy) {
                activitySpy.detach();
            }
            // 既存のキャッシュは削除しておく
            LolaSecureClient.instance.clearCache();

            // Only the three pre-result states move to AFTER_DISPLAYING_BROWSER; NOT_EXECUTING and
            // CANCELING are left unchanged.
            final AuthenticationState settingAuthenticationState = this.getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == settingAuthenticationState
                    || AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == settingAuthenticationState
                    || AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == settingAuthenticationState) {
                // AuthenticationState を AFTER_DISPLAYING_BROWSER にして行く
                this.setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            // 呼び出し前に削除しておく
            if (null != this.oidcParam) {
                // Nulling activity here releases the caller's Activity reference once the login
                // has ended.
                this.oidcParam.activity = null;
                this.oidcParam.params = null;
                this.oidcParam.state = null;
            }

            // 通知系は null 時は何もしない
            if (null != this.callback) {
                // The callback is cast to AuthStarter.CallbackAdapter so the result can be posted,
                // through AuthManager.postCallback, to the starter's manager and callback,
                // together with the redirect URI and an AuthEvent built from 0 and a value from
                // ActivityLauncher. Nulling the callback afterwards limits notification to once.
                final CallbackAdapter adapter = (CallbackAdapter) this.callback;
                uri.toString();
                final String resultCode = ActivityLauncher.logEvent("02", "00", "", 0);
                final AuthEvent event = new AuthEvent(0, ActivityLauncher.combine("", resultCode));
                final AuthStarter starter = adapter.owner;
                AuthManager.postCallback(starter.manager, starter.callback, event, uri);
                this.callback = null;
            }
            // With clientId cleared, getOidcAuthzAuReqRetryUrl has no client to rebuild a URL for
            // after the run ends.
            this.clientId = null;
        } // synchronized(this.mLockAuthenticationState)

        synchronized (this.mLockOnForeground) {
        }
        Objects.toString(uri);
    }

    private void finishFailed(final FailureResult error) {
        synchronized (this.mLockAuthenticationState) {
            if (null != this.activitySpy) {
                activitySpy.detach();
            }
            // 既存のキャッシュは削除しておく
            LolaSecureClient.instance.clearCache();

            final AuthenticationState settingAuthenticationState = this.getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == settingAuthenticationState
                    || AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == settingAuthenticationState
                    || AuthenticationState. DISPLAYING_BROWSER_WEBVIEW == settingAuthenticationState) {
                // AuthenticationState を AFTER_DISPLAYING_BROWSER にして行く
                this.setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            // Unlike finishSuccess, all of oidcParam is cleared through deleteData, so nothing
            // from a failed run can be read afterwards.
            this.deleteData();

            // 通知系は null 時は何もしない
            if (null != this.callback) {
                ((CallbackAdapter) this.callback).onFailure(error);
                // Nulling the callback makes any later finishFailed or finishSuccess for this run
                // notify nothing. The onFailure call above ran while mLockAuthenticationState was
                // held.
                this.callback = null;
            }
            this.clientId = null;
        } // synchronized(this.mLockAuthenticationState)

        synchronized (this.mLockOnForeground) {
        }
    }

    /**
     * Callers in this class read and write the flag under mLockPrepare; the getter and setter do
     * not lock on their own.
     */
    public Boolean getIsPrepared() {
        return this.mIsPrepared;
    }

    public void setIsPrepared(final Boolean value) {
        this.mIsPrepared = value;
    }

    public String startPrepareForAuthentication(final Context context,
                                                @NonNull final PkceHelper.AuthParams oidcParam) {
        // The flag stays false for the whole preparation, so a startAuthentication running
        // meanwhile does its own checks. An unreachable server or a failed verifyApplication
        // returns an empty string and leaves the flag false.
        synchronized (this.mLockPrepare) {
            this.setIsPrepared(false);
        }

        String requestObject = "";
        final LolaSecureClient client = LolaSecureClient.instance;
        // The client cache is cleared at the start, the same step startAuthentication takes when
        // it is not prepared.
        client.clearCache();

        if (!this.isNetworkConnect(oidcParam.environment)) {
            return "";
        }

        if (0 != client.verifyApplication().status.code) {
            return "";
        }

        // MDN取得
        if (oidcParam.useRequestObject && 0 == this.getMdnByIp(context).code) {
            // Reached only with useRequestObject and an MDN lookup that returned code 0. The
            // default redirect URI is built the same way as in getAuthenticationUrl.
            String redirectUri;
            if (StringUtils.isNotEmpty(oidcParam.redirectUri)) {
                redirectUri = oidcParam.redirectUri;
            } else {
                redirectUri = "https://" + oidcParam.hostPrefix + "ul.connect.auone.jp/net/lola/hny_rt_lola/" + oidcParam.redirectPath;
            }

            // CSRF対策のステート生成処理
            final SecureRandom secureRandom = new SecureRandom();
            // The state and verifier here are local and never stored in oidcParam; only the
            // request object string, built with effKid 0, leaves the method. If any encoding or
            // hashing step yields nothing, creation is skipped and the result stays empty.
            final byte[] state = new byte[128];
            secureRandom.nextBytes(state);

            final String stateStr = Base64.encodeToString(state, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            if (StringUtils.isNotEmpty(stateStr)) {
                // コード検証生成処理
                final SecureRandom codeVerifierSecureRandom = new SecureRandom();
                final byte[] codeVerifier = new byte[64];
                codeVerifierSecureRandom.nextBytes(codeVerifier);

                final String codeVerifierStr = Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (StringUtils.isNotEmpty(codeVerifierStr)) {
                    // コードチャレンジ生成処理
                    final String codeChallengeStr = PkceHelper.encodeSha256Base64(codeVerifierStr);
                    if (StringUtils.isNotEmpty(codeChallengeStr)) {
                        // parameterオブジェクト署名結果
                        final RequestObjectParam requestObjectParam = new RequestObjectParam(redirectUri, stateStr, codeChallengeStr, "S256");
                        final OperationResult requestObjectResult = client.createRequestObject(requestObjectParam, 0);
                        requestObject = requestObjectResult.value;
                    }
                }
            }
        }

        // Reaching this point sets the flag even when no request object was built, for example
        // with useRequestObject false. The next startAuthentication then skips the cache clear,
        // the reachability check and the MDN lookup.
        synchronized (this.mLockPrepare) {
            this.setIsPrepared(true);
            return requestObject;
        }
    }

    /**
     * Not synchronized itself; this class reads and writes the state only while holding
     * mLockAuthenticationState.
     */
    public AuthenticationState getAuthenticationState() {
        return this.mAuthenticationState;
    }

    public void setAuthenticationState(AuthenticationState authenticationState) {
        this.mAuthenticationState = authenticationState;
        Objects.toString(authenticationState);
    }

    /**
     * A plain field with no lock. Within this class it is only set, to INIT, just before the
     * Custom Tabs activity starts.
     */
    public ResumeState getResumeState() {
        return this.resumeState;
    }

    public void setResumeState(ResumeState resumeState) {
        this.resumeState = resumeState;
    }

    /**
     * Returns the live PkceHelper, which is null after deleteData.
     */
    public PkceHelper getOidcParam() {
        return this.oidcParam;
    }

    private void startCustomTabsActivity(final String authenticationUrl) {
        final Intent intent = new Intent();
        intent.putExtra("com.lanretix.android.lola.oidcAuthenticationUrl", authenticationUrl);
        intent.setClassName(this.oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
        this.oidcParam.activity.startActivity(intent);

        // The watcher is registered after startActivity and stays on the Application until detach.
        // While it is registered, destruction of OidcCustomTabsActivity forces a cancel.
        this.activitySpy = new ActivitySpy(this.oidcParam.activity);
        this.oidcParam.activity.getApplication().registerActivityLifecycleCallbacks(this.activitySpy);
    }

    /**
     * Called only from ActivitySpy.detach, after the spy has unregistered itself.
     */
    private void clearActivitySpy() {
        this.activitySpy = null;
    }
}
