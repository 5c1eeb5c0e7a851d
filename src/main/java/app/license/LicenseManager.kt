package app.license

import app.analytics.AnalyticsEvent
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.melrovik.tobilaphone.mobile.android.background.RobinWorker
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckRequest
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppDataRepository
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppDataStore
import core.AppConfigHolder
import core.AppContext
import core.DebugSettings
import core.PreferenceStore
import data.WorkRequests
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import log.AppLog
import network.TobilaApiProvider

class LicenseManager(val context: Context) {
    val preference: PreferenceStore = AppContext.preference(preferenceName)
    val api: MelrovikApi = TobilaApiProvider.get()
    val auIdCheckParams: AuIdCheckParams = AuIdCheckParams(0)
    /**
     * checkLicense casts lolaLib to LolaLibMock under the same flag, so both checks must stay in
     * step.
     */
    val lolaLib: LolaLib = if (DebugSettings.isEnabled()) LolaLibMock() else LolaLibImpl()
    val appDataStore: AppDataStore = AppDataStore()
    val appDataRepository: AppDataRepository = AppDataRepository(AppContext.context)

    var auIdToken: String = ""
    val scheduler: x3.d

    var loginState = LoginState.NO_LOGIN

    /**
     * A single-thread executor, so work scheduled on this scheduler runs one task at a time.
     */
    init {
        val executorService: ExecutorService = Executors.newSingleThreadExecutor(LicenseThreadFactory())
        scheduler = x3.d(executorService)
    }

    var isLolaAvailable = false

    /*
     * Login States
     */
    enum class LoginState(private val value: Int) {
        NO_LOGIN(0),
        AST_LOGIN(1),
        LOLA_LOGIN(2),
        MULTI_LOGIN(3);

        companion object

        fun getValue(): Int = value
        /**
         * MULTI_LOGIN counts as both AST and LOLA login.
         */
        val isAstLogin get() = value == AST_LOGIN.value || value == MULTI_LOGIN.value
        val isLolaLogin get() = value == LOLA_LOGIN.value || value == MULTI_LOGIN.value
    }

    /*
     * SPass Preferences
     */
    enum class PreferenceKey {
        IS_SMART_PASS,
        LAST_AUTH_TIME,
        LOLA_MIGRATED_TIMESTAMP,
        IS_SMART_PASS_AST,
        AU_PAID_TYPE,
    }

    class LicenseValidationException(s: String) : Throwable(s)

    class ApiErrorException(val result: O1.a_2.b_2) : Throwable(result.b)

    /**
     * The checks run in order: not logged in, then either smart-pass flag, then NotSmartPass.
     * expiredTtl lengthens the validity window.
     */
    fun getLicenseState(expiredTtl: Long): LicenseState {
        return if (!isLoggedIn()) {
            LicenseState.NotLoggedIn
        } else if (preference.getBoolean(PreferenceKey.IS_SMART_PASS) || preference.getBoolean(PreferenceKey.IS_SMART_PASS_AST)) {
            if (isLicenseValid(expiredTtl)) {
                LicenseState.Valid(getAuPaidType())
            } else {
                LicenseState.Expired
            }
        } else {
            LicenseState.NotSmartPass
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun checkLicense(token: String): v3.i_2 {
        val workManager = WorkManager.getInstance(context)
        // REPLACE means a new check cancels any pending "oneTimeRobinWorker" run instead of
        // queueing a second one.
        val request: OneTimeWorkRequest = WorkRequests.oneTimeRequest(RobinWorker::class.java, 3L)
        workManager.enqueueUniqueWork(
            "oneTimeRobinWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )

        appDataStore.preference.putBoolean(AppDataStore.Key.LICENSE_RECONFIRMATION_REQUIRED, false)

        val spassCheck = if (DebugSettings.isEnabled()) {
            val mock = lolaLib as LolaLibMock
            // In debug builds, once RETRY_LOLA exceeds retryCount, the mock result is built with
            // both flags true. Before that, the flags come from debug preferences.
            if (DebugSettings.preferences().getInt(DebugSettings.Key.RETRY_LOLA.value, 0) > retryCount)
                mock.createSpassResult(
                    DebugSettings.preferences().getInt(DebugSettings.Key.SPASS_FLAG.value, 0),
                    true,
                    true
                )
            else mock.createSpassResult(
                DebugSettings.preferences().getInt(DebugSettings.Key.SPASS_FLAG.value, 0),
                DebugSettings.preferences().getBoolean(DebugSettings.Key.ERROR_FLAG_LOLA.value, false),
                DebugSettings.preferences().getBoolean(DebugSettings.Key.RETRY_FLAG_LOLA.value, false)
            )
        } else {
            api.checkSpass(AuIdCheckRequest(auIdCheckParams.serviceId(), token, auIdCheckParams.deviceId()))
        }

        val subscribed = spassCheck.m(F3.a_2.c)
        val mapper = SpassResponseMapper(this)
        return v3.i_2(subscribed) { mapper(it) }

    }

    fun authenticate(): r3.O_2 {
        val source = AuthTokenSource(this, 2)
        val tokenSingle = v3.a_2(source)
        val tokenMapper = AuthTokenMapper(this)
        val mapped = v3.i_2(tokenSingle) { tokenMapper(it) }
        val resultMapper = AuthResultMapper(this, 0)
        return mapped.j { resultMapper(it) }
    }

    /**
     * Get Au Paid Type
     */
    fun getAuPaidType(): String {
        return preference.getString(PreferenceKey.AU_PAID_TYPE)
    }

    fun isLicenseValid(expiredTtl: Long): Boolean {
        // Only IS_SMART_PASS selects the longer window. For example, in release it is valid until
        // LAST_AUTH_TIME + 7 days + expiredTtl. IS_SMART_PASS_AST alone gets 1 day.
        val cacheMillis = if (preference.getBoolean(PreferenceKey.IS_SMART_PASS)) spassCacheMillis else licenseCacheMillis
        return System.currentTimeMillis() < preference.getLong(PreferenceKey.LAST_AUTH_TIME) + cacheMillis + expiredTtl
    }

    fun isLoggedIn(): Boolean = loginState.isLolaLogin || loginState.isAstLogin

    fun setSmartPass(isSmartPass: Boolean) {
        preference.putBoolean(PreferenceKey.IS_SMART_PASS, isSmartPass)
    }

    fun updateLoginState() {
        try {
            // Only LOLA_LOGIN or NO_LOGIN is set here. On a throw, loginState keeps its previous
            // value and isLolaAvailable becomes false.
            loginState = if (lolaLib.isLoggedIn()) LoginState.LOLA_LOGIN else LoginState.NO_LOGIN
        } catch (e: Throwable) {
            isLolaAvailable = false
        }
    }

    abstract class AuthTokenResult {

        data class RefreshAuthTokenResult(val auIdToken: String) :
            AuthTokenResult()

        data class GetAuthTokenResult(val auIdToken: String) :
            AuthTokenResult()
    }

    companion object {
        fun shouldRetry(manager: LicenseManager, attempt: Int, t: Throwable): Boolean {
            return when {
                // Only RetryableException is retried, and only while attempt is below 3. Each
                // retry bumps the shared retryCount, which later changes the server error
                // messages.
                t is LicenseState.RetryableException && attempt < 3 -> {
                    retryCount++
                    AppLog.debug("Retrying:::$attempt")
                    true
                }
                else -> false
            }
        }

        /**
         * ApiErrorException keeps its result. LicenseValidationException is rebuilt as code 5 with
         * its message, or "" if there is none. Anything else becomes a server error.
         */
        fun toLicenseState(throwable: Throwable): LicenseState {
            return when (throwable) {
                is ApiErrorException -> {
                    LicenseState.LolaError(throwable.result)
                }

                is LicenseValidationException -> {
                    LicenseState.LolaError(
                        O1.a_2.b_2(5, throwable.message ?: "")
                    )
                }

                else -> {
                    // API通信において、サーバーとの接続エラーが発生した場合の処理
                    AnalyticsEvent.Auth_Error_SERVER.log()

                    // サーバーエラー後に再認証が行われた回数
                    if (retryCount == 0) {
                        // The first pair includes the throwable message. After any retry, a
                        // different pair without it is used.
                        LicenseState.ServerError(
                            AppContext.context.getString(2131820582),
                            AppContext.context.getString(2131820581, throwable.message)
                        )
                    } else {
                        LicenseState.ServerError(
                            AppContext.context.getString(2131820584),
                            AppContext.context.getString(2131820583)
                        )
                    }
                }
            }
        }

        /**
         * Release: 24*60*60*1000 = 86,400,000 ms. Debug: seconds from preferences, default 60 →
         * 60,000 ms.
         */
        val licenseCacheMillis = if (DebugSettings.isEnabled()) {
            DebugSettings.preferences().getLong(DebugSettings.Key.LICENSE_CACHE.value, 60L) * 1000L
        } else 24 * 60 * 60 * 1000L

        /**
         * Release: 7*24*60*60*1000 = 604,800,000 ms. Debug: default 420 s → 420,000 ms.
         */
        val spassCacheMillis = if (DebugSettings.isEnabled()) {
            DebugSettings.preferences().getLong(DebugSettings.Key.SPASS_LICENSE_CACHE.value, 420L) * 1000L
        } else 7 * 24 * 60 * 60 * 1000L

        @Volatile
        var retryCount: Int = 0

        fun retry(
            manager: LicenseManager, flowable: g3.f, maxRetries: Int = Int.MAX_VALUE
        ): g3.f {
            // The counter is created per retry() call, so each wrapped flowable counts its own
            // attempts. The delay base is 1000 ms, and by default the retry count is effectively
            // unbounded.
            val targetNumber = AtomicInteger(0)
            val retryWithDelay = RetryWithDelay(targetNumber, maxRetries, 1000L)
            return flowable.e { retryWithDelay(it) }
        }

        /**
         * Derived from applicationId, for example "<applicationId>.au_license_lola", so builds
         * with different ids keep separate stores.
         */
        val preferenceName: String = AppConfigHolder.config.applicationId + ".au_license_lola"
    }
}
