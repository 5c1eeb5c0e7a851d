/*
 * Keeps license and login state for the au ID (LOLa) flow in a preferences file, and decides from
 * it whether the user is paid, unlicensed, logged out or needs a new check. authenticate chains
 * the handler classes: LicenseActionRunner yields a token, TokenExtractor turns it into a license
 * check, and LicenseMapper drives retries. Those handlers reach back into this object for lolaLib,
 * preference, authToken and setSmartPass. The companion holds logic and state shared by every
 * instance: retryCount, the cache windows, shouldRetry and the mapping of errors to LicenseState.
 */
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
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.http.HttpClientHolder
import app.lola.auth.LolaClient
import android.util.Log
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.reactivestreams.Publisher
import preferences.PreferenceEditor

class LicenseManager(val context: Context) {
    /**
     * The file name comes from preferenceName in the companion, appId plus ".au_license_lola".
     */
    val preference: PreferenceEditor = AppContextHolder.getPreferences(preferenceName)
    val api: MelrovikApi = HttpClientHolder.get()
    val auIdCheckParams: AuIdCheckParams = AuIdCheckParams(0)
    /** The au ID (LOLa) client. */
    val lolaLib: AuthProvider = LolaAuthClient()
    val appDataStore: ConfigStore = ConfigStore()
    val appDataRepository: AppDataRepository = AppDataRepository(AppContextHolder.context)

    /**
     * An empty string means no token is cached, and LicenseActionRunner mode 0 then starts a login
     * instead of reusing it.
     */
    var authToken: String = ""
    val scheduler: Scheduler

    /** True once the LOLa client has initialised (result code 0); set by SubscriptionManager. */
    var loginChecked = false

    var loginState = LoginState.NO_LOGIN

    init {
        // One worker thread, so any work scheduled on `scheduler` runs one task at a time, in
        // order.
        val executorService: ExecutorService = Executors.newSingleThreadExecutor(LicenseThreadFactory())
        scheduler = Schedulers.from(executorService)
    }

    /**
     * Only updateLoginState writes this, setting it to false when isEnabled throws.
     */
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
         * MULTI_LOGIN counts as both AST and LOLa, so isLoggedIn holds for every state except
         * NO_LOGIN.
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

    /**
     * The exception message is the LOLa message, and toLicenseState unwraps the event into
     * LolaErrorState.
     */
    class ApiErrorException(val lolaResult: LolaClient.AuthEvent) : Throwable(lolaResult.message)

    /**
     * Example: when logged in with IS_SMART_PASS true and LAST_AUTH_TIME three days ago,
     * expiredTtl 0 gives PaidState with the stored paid type; at eight days ago it gives
     * CACHE_EXPIRED.
     */
    fun getLicenseState(expiredTtl: Long): LicenseState {
        return if (!isLoggedIn()) {
            LicenseState.NoLoginState.NO_LOGIN
        } else if (preference.getBoolean(PreferenceKey.IS_SMART_PASS) || preference.getBoolean(PreferenceKey.IS_SMART_PASS_AST)) {
            if (isLicenseValid(expiredTtl)) {
                LicenseState.PaidState(getPaidType())
            } else {
                LicenseState.CacheExpiredState.CACHE_EXPIRED
            }
        } else {
            LicenseState.NoLicenseState.NO_LICENSE
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun checkLicense(token: String): Single<LicenseState> {
        val workManager = WorkManager.getInstance(context)
        val request: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(RobinWorker::class.java).setInitialDelay(3L, TimeUnit.SECONDS).build()
        // REPLACE means repeated calls cancel the pending request, so RobinWorker runs once, about
        // 3 seconds after the latest call.
        workManager.enqueueUniqueWork(
            "oneTimeRobinWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )

        // This runs when checkLicense is called, not when the returned Single is subscribed, and
        // it runs even if the server call then fails.
        appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.LICENSE_RECONFIRMATION_REQUIRED, false)

        // The check always goes to the server; this build has no debug mock of its answer.
        val spassCheck = api.checkSpass(AuIdCheckRequest(auIdCheckParams.serviceId(), token, auIdCheckParams.deviceId()))

        // The request runs on the IO scheduler, and AuIdCheckResultMapper maps the response on
        // that same thread.
        val subscribed = spassCheck.subscribeOn(Schedulers.io())
        val mapper = AuIdCheckResultMapper(this)
        return subscribed.map { mapper(it) }

    }

    fun authenticate(): Single<LicenseState> {
        val source = LicenseActionRunner(this, 0)
        val tokenSingle = Single.create(source)
        val tokenMapper = TokenExtractor(this)
        @Suppress("UNCHECKED_CAST")
        val mapped = tokenSingle.flatMap { tokenMapper(it) as Single<LicenseState> }
        // Errors from either the token step or the license step reach this retry mapper, started
        // at attempt 0.
        val resultMapper = LicenseMapper(this, 0)
        @Suppress("UNCHECKED_CAST")
        return mapped.retryWhen { resultMapper(it) as Publisher<*> }
    }

    /**
     * Get Au Paid Type
     */
    fun getPaidType(): String {
        return preference.getString(PreferenceKey.AU_PAID_TYPE)
    }

    /**
     * Deletes the LOLa data (the client's logout) and, through DeleteDataHandler, the local token,
     * smart-pass flag and LOLa login.
     */
    fun getLola(): Single<Any> {
        val handler = DeleteDataHandler(this)
        // When the handler returns null, the raw logout result is emitted instead.
        return Single.fromCallable { lolaLib.logout() }.map { handler(it) ?: it }
    }

    /**
     * Codes 10 and 55 (LOLa storage needs clearing) delete the LOLa data and end in
     * CALL_DELETE_DATA, whether or not the deletion succeeds; other errors pass through.
     */
    fun deleteLicenseCache(state: LicenseState.LolaErrorState, emitter: SingleEmitter<LicenseState>) {
        if (state.lolaError.code == 10 || state.lolaError.code == 55) {
            getLola().subscribe({ SuccessEmitter(emitter)(it) }, { ErrorEmitter(emitter)(it) })
        } else {
            emitter.onSuccess(state)
        }
    }

    fun isLicenseValid(expiredTtl: Long): Boolean {
        // IS_SMART_PASS_AST alone still gets the 24-hour window, because only IS_SMART_PASS
        // selects the 7-day one.
        val cacheMillis = if (preference.getBoolean(PreferenceKey.IS_SMART_PASS)) spassCacheMillis else licenseCacheMillis
        // Example: LAST_AUTH_TIME T, smart pass, expiredTtl 0 is valid while now < T +
        // 604,800,000; a positive ttl extends the window and a negative one shortens it.
        return System.currentTimeMillis() < preference.getLong(PreferenceKey.LAST_AUTH_TIME) + cacheMillis + expiredTtl
    }

    fun isLoggedIn(): Boolean = loginState.isLolaLogin || loginState.isAstLogin

    fun setSmartPass(isSmartPass: Boolean) {
        preference.putBoolean(PreferenceKey.IS_SMART_PASS, isSmartPass)
    }

    fun updateLoginState() {
        try {
            // If isEnabled throws, loginState keeps its previous value.
            loginState = if (lolaLib.isEnabled()) LoginState.LOLA_LOGIN else LoginState.NO_LOGIN
        } catch (e: Throwable) {
            isLolaAvailable = false
        }
    }

    abstract class AuthTokenResult {

        data class RefreshAuthTokenResult(val token: String) :
            AuthTokenResult()

        data class GetAuthTokenResult(val token: String) :
            AuthTokenResult()
    }

    companion object {
        fun shouldRetry(manager: LicenseManager, attempt: Int?, t: Throwable?): Boolean {
            return when {
                // Only LicenseException retries, and only for attempts 0, 1 and 2; a null attempt
                // or any other error stops retrying.
                t is LicenseState.LicenseException && attempt != null && attempt < 3 -> {
                    retryCount++
                    Log.d("LicenseManager", "Retrying:::$attempt")
                    true
                }
                else -> false
            }
        }

        fun toLicenseState(throwable: Throwable): LicenseState {
            return when (throwable) {
                is ApiErrorException -> {
                    LicenseState.LolaErrorState(throwable.lolaResult)
                }

                is LicenseValidationException -> {
                    // A LicenseValidationException becomes a synthetic event with code 5, matching
                    // the code the runners map to that exception.
                    LicenseState.LolaErrorState(
                        LolaClient.AuthEvent(5, throwable.message ?: "")
                    )
                }

                else -> {
                    // API通信において、サーバーとの接続エラーが発生した場合の処理
                    AnalyticsEvent.Auth_Error_SERVER.log()

                    // サーバーエラー後に再認証が行われた回数
                    if (retryCount == 0) {
                        // Before any retry has been counted, the second resource string is
                        // formatted with the throwable's message.
                        LicenseState.AuthFailureState(
                            AppContextHolder.context.getString(2131820582),
                            AppContextHolder.context.getString(2131820581, throwable.message)
                        )
                    } else {
                        LicenseState.AuthFailureState(
                            AppContextHolder.context.getString(2131820584),
                            AppContextHolder.context.getString(2131820583)
                        )
                    }
                }
            }
        }

        /**
         * 24*60*60*1000 = 86,400,000 ms.
         */
        val licenseCacheMillis = 24 * 60 * 60 * 1000L

        /**
         * 7*24*60*60*1000 = 604,800,000 ms.
         */
        val spassCacheMillis = 7 * 24 * 60 * 60 * 1000L

        /**
         * Shared by every instance: shouldRetry increments it and toLicenseState reads it to
         * choose the failure text.
         */
        @Volatile
        var retryCount: Int = 0

        fun retry(
            manager: LicenseManager, flowable: Flowable<Throwable>, maxRetries: Int = Int.MAX_VALUE
        ): Flowable<Any> {
            // A fresh counter for each call keeps separate retry chains from sharing a count.
            val targetNumber = AtomicInteger(0)
            val retryWithDelay = RetryWithDelay(targetNumber, maxRetries, 1000L)
            return flowable.flatMap { retryWithDelay(it) }
        }

        /**
         * Read while the companion initialises, so AppConfigHolder.config must be ready before
         * this class is first used.
         */
        val preferenceName: String = AppConfigHolder.config.appId + ".au_license_lola"
    }
}
