/*
 * Implements AuthProvider on top of the LolaSession object and its manager. initialize checks the
 * device ABI, the client id, and the environment and link prefix from the manifest. It then builds
 * a user agent, initializes the manager and saves the settings in the session config. Every other
 * method locks the session, throws IllegalStateException unless initialize earlier returned code
 * 0, and hands the work to the manager, returning its AuthEvent or result. Failures come back as
 * AuthEvent codes, and a non-zero initialize result is also sent to CrashReporter.
 */
package app.license

import android.app.Activity
import android.content.Context
import android.os.Build
import android.content.pm.PackageManager
import app.lola.auth.LolaClient
import app.lola.auth.LolaSession
import app.oidc.AuthManager
import app.oidc.AuthStarter
import app.oidc.TokenRefresher
import app.ui3.CrashReporter
import com.lanretix.android.lola.client.oidc.PkceHelper
import com.lanretix.android.lola.secure.exception.LOLaException
import common.ActivityLauncher
import java.nio.charset.Charset
import lola.LolaSecureClient
import util.StringUtils

class LolaAuthClient : AuthProvider {
    private val lolaHolder: LolaSession by lazy {
        LolaSession.instance
    }

    /**
     * Each entry point calls this first, so the lazy holder is built before LolaSession.instance is read.
     */
    fun getLola(): LolaSession {
        return lolaHolder
    }

    /**
     * Answers true only when the secure store has an api object and it reports a refresh token; a
     * missing api or a LOLaException both give false.
     */
    override fun isEnabled(): Boolean {
        // LOLa 인스턴스를 먼저 만들어 둔다
        getLola()
        val lola = LolaSession.instance
        // Every method here locks the same LolaSession.instance object, so calls through this
        // class run one at a time.
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val secure = lola.manager.store
            var hasRefreshToken = false
            try {
                val secureApi = secure.api
                if (secureApi != null) {
                    hasRefreshToken = secureApi.hasRefreshToken()
                }
            } catch (e: LOLaException) {
                // 확인 실패는 토큰 없음으로 취급
            }
            hasRefreshToken
        }
    }

    override fun login(callback: LolaLoginCallback): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val manager = lola.manager
            // TokenRefresher receives the login callback, and the AuthEvent returned by
            // runInBackground is passed back unchanged.
            manager.runInBackground("05", TokenRefresher(manager, callback))
        }
    }

    override fun logout(): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lola.manager.logout()
        }
    }

    override fun register(callback: AuthCallbackImpl): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // Passes the callback to fetchToken and returns its AuthEvent.
            lola.manager.fetchToken(callback)
        }
    }

    override fun initialize(context: Context): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        val result = synchronized(lola) {
            // The labelled run lets each check leave with return@init, so early failures still
            // reach the crash report after the lock is released.
            run init@{
                // x86 端末は非対応
                for (abi in Build.SUPPORTED_ABIS) {
                    if (abi.startsWith("x86")) {
                        val message = ActivityLauncher.combine(
                            "\u3053\u306e\u7aef\u672b\u306b\u306f\u5bfe\u5fdc\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
                            ActivityLauncher.logEvent("00", "00", "", 6)
                        )
                        return@init LolaClient.AuthEvent(6, message)
                    }
                }
                // An empty client id string ends with code 1 before any manifest value is read.
                if (!StringUtils.isNotEmpty("LOLA_CLIENT_ID_PLACEHOLDER")) {
                    ActivityLauncher.logEvent("00", "00", "", 1)
                    return@init LolaClient.AuthEvent(1, "")
                }
                // A missing meta-data entry reads as "", so it passes only if "" is a key of
                // LolaSecureClient.envByName; any other unknown name gives code 2.
                val env = metaData(context, "LOLa_aEnv")
                val environments = LolaSecureClient.envByName.keys
                if (!environments.contains(env)) {
                    ActivityLauncher.logEvent("00", "00", "00", 2)
                    return@init LolaClient.AuthEvent(2, "")
                }
                val linkPrefix = metaData(context, "LOLa_aLinkPrefix")
                var validPrefix = false
                // Release needs an empty prefix and every other environment needs "test."; a
                // prefix missing from linkPrefixes fails either way.
                if (environments.contains(env) && linkPrefixes.contains(linkPrefix)) {
                    validPrefix = if (env == "release") {
                        linkPrefix == ""
                    } else {
                        linkPrefix == "test."
                    }
                }
                // For example, env "release" with prefix "test." fails here and logs "01" instead
                // of the "00" used for an unknown environment, but both return code 2.
                if (!validPrefix) {
                    ActivityLauncher.logEvent("00", "00", "01", 2)
                    return@init LolaClient.AuthEvent(2, "")
                }
                val packageName = context.packageName
                var model = Build.MODEL
                // Falls back from MODEL to PRODUCT to "ISSeries" whenever StringUtils.isNotEmpty rejects the
                // value.
                if (!StringUtils.isNotEmpty(model)) {
                    model = Build.PRODUCT
                    if (!StringUtils.isNotEmpty(model)) {
                        model = "ISSeries"
                    }
                }
                val release = Build.VERSION.RELEASE
                // With model "Pixel", an empty release and package "a.b", the tail becomes ";
                // Pixel; Android; a.b )".
                val userAgent = "LOLa-KDDI ( v04.00.00a-Android; " + model + "; " +
                        (if (!StringUtils.isNotEmpty(release)) "Android" else release) + "; " + packageName + " )"
                val manager = AuthManager.instance
                // lola.manager is assigned before initialize runs, even when init then fails; only
                // code 0 sets lola.initialized, which the other methods check.
                lola.manager = manager
                val initResult = manager.initialize(context.applicationContext, userAgent, env)
                // Only a zero code saves the client id, environment, link prefix and package name
                // that authenticateWithUi reads back, and marks the session initialized.
                if (initResult.code == 0) {
                    val config = lola.config
                    config.clientId = "LOLA_CLIENT_ID_PLACEHOLDER"
                    config.environment = env
                    config.linkPrefix = linkPrefix
                    config.packageName = context.packageName
                    lola.initialized = true
                }
                initResult
            }
        }
        // Any non-zero code, from the checks above or from the manager, is reported.
        if (result.code != 0) {
            CrashReporter.reportError("LOLa init failed")
        }
        return result
    }

    override fun authenticateWithUi(activity: Activity, requester: LoginRequester): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // All text fields stay blank except the environment, host prefix and redirect path,
            // which come from the config saved at initialize; the client id goes to the manager
            // call separately.
            val request = PkceHelper.AuthParams()
            request.prompt = ""
            request.scope = ""
            request.redirectUri = ""
            request.cocoaParam = ""
            request.nonce = ""
            request.maxAge = ""
            request.useRequestObject = true
            val config = lola.config
            val clientId = config.clientId
            request.environment = config.environment
            request.hostPrefix = config.linkPrefix
            request.redirectPath = config.packageName
            val manager = lola.manager
            // The background task gets the activity and requester along with the saved client id;
            // runInBackground's AuthEvent is returned unchanged.
            manager.runInBackground("02", AuthStarter(manager, activity, clientId, request, requester))
        }
    }

    override fun getSecureString(): LolaClient.SecureStringResult {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lola.manager.clearCache()
        }
    }

    override fun storeSecureString(data: String): LolaClient.AuthEvent {
        getLola()
        val lola = LolaSession.instance
        return synchronized(lola) {
            if (!lola.initialized) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // The limit counts bytes in the default charset, not characters: under UTF-8, 4,001
            // three-byte characters make 12,003 bytes and are rejected with code 1 without
            // storing, while exactly 12,000 bytes pass.
            if (data.toByteArray(Charset.defaultCharset()).size > 12000) {
                ActivityLauncher.logEvent("08", "00", "", 1)
                LolaClient.AuthEvent(1, "")
            } else {
                lola.manager.storeSecureString(data)
            }
        }
    }

    /** A string meta-data entry of the app's manifest, or "" when there is none. */
    private fun metaData(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString(key) ?: ""
    }

    private companion object {
        /** The link prefixes of the release ("") and test ("test.") environments. */
        val linkPrefixes = listOf("", "test.")
    }
}
