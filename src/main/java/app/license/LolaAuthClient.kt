package app.license

import android.app.Activity
import android.content.Context
import android.os.Build
import app.ui3.CrashReporter
import com.lanretix.android.lola.secure.exception.LOLaException
import java.nio.charset.Charset

class LolaAuthClient : AuthProvider {
    private val lolaHolder: O1.a_2 by lazy {
        O1.a_2()
    }

    /**
     * Each entry point calls this first, so the lazy holder is built before O1.a_2.a is read.
     */
    fun getLola(): O1.a_2 {
        return lolaHolder
    }

    override fun isEnabled(): Boolean {
        // LOLa 인스턴스를 먼저 만들어 둔다
        getLola()
        val lola = O1.a_2.a
        // Every method locks the same object, so calls never interleave; all except initialize
        // throw until initialize has returned code 0.
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val secure = lola.a.a
            var hasRefreshToken = false
            try {
                val secureApi = secure.b
                if (secureApi != null) {
                    hasRefreshToken = secureApi.hasRefreshToken()
                }
            } catch (e: LOLaException) {
                // 확인 실패는 토큰 없음으로 취급
            }
            hasRefreshToken
        }
    }

    override fun login(callback: LolaLoginCallback): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            val manager = lola.a
            manager.h("05", R1.c(manager, callback))
        }
    }

    override fun logout(): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lola.a.c()
        }
    }

    override fun register(callback: MyListNumberUpdate): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lola.a.d(callback)
        }
    }

    /**
     * Checks run in order: CPU ABI, client id, environment, link prefix; the first failure returns
     * its code (6, 1, 2, 2) without touching lola.
     */
    override fun initialize(context: Context): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        val result = synchronized(lola) {
            run init@{
                // x86 端末は非対応
                for (abi in Build.SUPPORTED_ABIS) {
                    if (abi.startsWith("x86")) {
                        val message = A3.j_2.n(
                            "\u3053\u306e\u7aef\u672b\u306b\u306f\u5bfe\u5fdc\u3057\u3066\u3044\u307e\u305b\u3093\u3002",
                            A3.j_2.m("00", "00", "", 6)
                        )
                        return@init O1.a_2.b_2(6, message)
                    }
                }
                if (!T1.b_2.b("LOLA_CLIENT_ID_PLACEHOLDER")) {
                    A3.j_2.m("00", "00", "", 1)
                    return@init O1.a_2.b_2(1, "")
                }
                val env = T1.b_2.a(context, "LOLa_aEnv")
                val environments = P1.a_2.a
                if (!environments.contains(env)) {
                    A3.j_2.m("00", "00", "00", 2)
                    return@init O1.a_2.b_2(2, "")
                }
                val linkPrefix = T1.b_2.a(context, "LOLa_aLinkPrefix")
                var validPrefix = false
                // Release needs an empty prefix and every other environment needs "test."; a
                // prefix missing from P1.a_2.b fails either way.
                if (environments.contains(env) && P1.a_2.b.contains(linkPrefix)) {
                    validPrefix = if (env == "release") {
                        linkPrefix == ""
                    } else {
                        linkPrefix == "test."
                    }
                }
                if (!validPrefix) {
                    A3.j_2.m("00", "00", "01", 2)
                    return@init O1.a_2.b_2(2, "")
                }
                val packageName = context.packageName
                var model = Build.MODEL
                // Falls back from MODEL to PRODUCT to "ISSeries" whenever T1.b_2.b rejects the
                // value.
                if (!T1.b_2.b(model)) {
                    model = Build.PRODUCT
                    if (!T1.b_2.b(model)) {
                        model = "ISSeries"
                    }
                }
                val release = Build.VERSION.RELEASE
                val userAgent = "LOLa-KDDI ( v04.00.00a-Android; " + model + "; " +
                        (if (!T1.b_2.b(release)) "Android" else release) + "; " + packageName + " )"
                val manager = R1.f.d
                // lola.a is assigned before manager.f runs, even when init then fails; only code 0
                // sets lola.b, which the other methods check.
                lola.a = manager
                val initResult = manager.f(context.applicationContext, userAgent, env)
                if (initResult.a == 0) {
                    val config = lola.c
                    config.a = "LOLA_CLIENT_ID_PLACEHOLDER"
                    config.b = env
                    config.c = linkPrefix
                    config.d = context.packageName
                    lola.b = true
                }
                initResult
            }
        }
        // Reported outside the lock; any nonzero code, including the early-return ones, is
        // reported.
        if (result.a != 0) {
            CrashReporter.reportError("LOLa init failed")
        }
        return result
    }

    override fun authenticateWithUi(activity: Activity, requester: LoginRequester): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // All text fields stay blank except g, h and i, which come from the config saved at
            // initialize; the client id goes to the manager call separately.
            val request = com.lanretix.android.lola.client.oidc.h_2.b_2()
            request.a = ""
            request.b = ""
            request.d = ""
            request.c = ""
            request.e = ""
            request.f = ""
            request.j = true
            val config = lola.c
            val clientId = config.a
            request.g = config.b
            request.h = config.c
            request.i = config.d
            val manager = lola.a
            manager.h("02", R1.a_2(manager, activity, clientId, request, requester))
        }
    }

    override fun getSecureString(): O1.a_2.c {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            lola.a.e()
        }
    }

    override fun storeSecureString(data: String): O1.a_2.b_2 {
        getLola()
        val lola = O1.a_2.a
        return synchronized(lola) {
            if (!lola.b) {
                throw IllegalStateException("auIdLoginLola is not initialized")
            }
            // The limit is in bytes of the default charset, not characters: 12000 ASCII characters
            // pass, but 4001 three-byte characters (12003 bytes) fail with code 1.
            if (data.toByteArray(Charset.defaultCharset()).size > 12000) {
                A3.j_2.m("08", "00", "", 1)
                O1.a_2.b_2(1, "")
            } else {
                lola.a.i(data)
            }
        }
    }
}
