/*
 * Works out the app's license state, both synchronously and as RxJava Singles. Every entry point
 * first consults cachedStatus, which returns early when the mode source reports 0, when LOLa
 * initialization of the shared LicenseManager failed, or when the build is free. Otherwise the
 * state comes from that LicenseManager. A trial-like answer is then refined by the
 * TrialLicenseManager, either computed locally or fetched. startLogin tries three token sources in
 * turn before checking the license.
 */
package app.license

import androidx.appcompat.app.AppCompatActivity
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

class SubscriptionManager : LicenseService {
    /**
     * Also read through this instance by CachedAuthStatusMapper and StatusFallbackMapper.
     */
    val authRepository = TrialLicenseManager()
    /**
     * A currentMode of 0 makes cachedStatus return the no-agree failure state.
     */
    val stateSource = ModeSource()

    /**
     * Non-interactive check: a logged-in user's token goes through checkLicense, and a logged-out
     * user gets NO_LOGIN without any request.
     */
    override fun observeState(): Single<LicenseState> {
        val cached = cachedStatus()
        if (cached != null) return Single.just(cached)
        val manager = InstanceHolder.instance()
        val loginStream = if (manager.isLoggedIn()) {
            // The shared retry counter is zeroed so this chain starts with no recorded retries.
            LicenseManager.retryCount = 0
            Single
                .create(LicenseActionRunner(manager, 0))
                .flatMap { token -> manager.checkLicense(tokenOf(token)) }
        } else {
            Single.just<LicenseState>(LicenseState.NoLoginState.NO_LOGIN)
        }
        // Unlike CachedAuthStatusMapper, this step has no local freshness check: trial, NO_DATA
        // and NO_LICENSE always go to fetchTrialStatus.
        return loginStream.flatMap { state ->
            when (state) {
                is LicenseState.PaidState,
                LicenseState.NoLoginState.NO_LOGIN,
                is LicenseState.AuthFailureState,
                LicenseState.CallDeleteDataState.CALL_DELETE_DATA,
                is LicenseState.LolaErrorState -> Single.just(state)

                LicenseState.CacheExpiredState.CACHE_EXPIRED,
                is LicenseState.UnknownState,
                -> Single.just(state)

                is LicenseState.TrialState,
                LicenseState.NoDataState.NO_DATA,
                LicenseState.NoLicenseState.NO_LICENSE,
                -> authRepository.fetchTrialStatus()
            }
        }
    }

    /**
     * Synchronous. Only NO_DATA and NO_LICENSE are replaced by the trial status computed for
     * trialRemaining; any other state, including an existing trial state, is returned as is.
     */
    override fun stateForRemaining(trialRemaining: Long): LicenseState {
        val cached = cachedStatus()
        if (cached != null) {
            return cached
        }

        val manager = InstanceHolder.instance()
        val current =
            manager.getLicenseState(trialRemaining).let { state ->
                if (state == LicenseState.NoDataState.NO_DATA ||
                    state == LicenseState.NoLicenseState.NO_LICENSE
                ) {
                    authRepository.checkTrialStatus(trialRemaining)
                } else {
                    state
                }
            }
        return current
    }

    /**
     * Behaves exactly like stateForRemaining(0L).
     */
    override fun currentState(): LicenseState {
        val cached = cachedStatus()
        if (cached != null) {
            return cached
        }

        val manager = InstanceHolder.instance()
        val current =
            manager.getLicenseState(0L).let { state ->
                if (state == LicenseState.NoDataState.NO_DATA ||
                    state == LicenseState.NoLicenseState.NO_LICENSE
                ) {
                    authRepository.checkTrialStatus(0L)
                } else {
                    state
                }
            }
        return current
    }

    /**
     * loginChecked is read again after updateLoginState. If it is false, the LOLa-failure state is
     * returned without any login attempt.
     */
    override fun startLogin(activity: AppCompatActivity): Single<LicenseState> {
        val cached = cachedStatus()
        if (cached != null) return Single.just(cached)
        val manager = InstanceHolder.instance()
        manager.updateLoginState()
        if (!manager.loginChecked) {
            return Single.just(lolaFailedStatusLazy.value)
        }

        // Once a token is found, checkLicense runs on the main thread and is retried as
        // LicenseManager.shouldRetry allows. Any remaining error becomes a LicenseState through
        // toLicenseState. If every source completes empty, toSingle signals
        // NoSuchElementException, which goes through the same retry and error mapping.
        // LoginChainFactory and StatusFallbackMapper then finish the state.
        LicenseManager.retryCount = 0
        // the first source that yields a value decides the state
        return Maybe
            .concat(
                // the token kept in LOLa's secure storage
                Single
                    .create(LicenseActionRunner(manager, 1))
                    .flatMapMaybe { stored -> Maybe.create { TokenObserverHandler(manager, it)(stored) } }
                    .onErrorComplete(),
                // a silent refresh while logged in
                Maybe
                    .fromCallable { if (manager.isLoggedIn()) Unit else null }
                    .flatMap { @Suppress("UNCHECKED_CAST") (LogoutFlowFactory(manager)(it) as Maybe<Any>) }
                    .map { IdentityMapper(it) },
                // the interactive au ID login
                Single
                    .create(LicenseCallbacks(0, manager, activity))
                    .retryWhen { ManagerRetryMapper(manager, 0)(it) }
                    .flatMap { @Suppress("UNCHECKED_CAST") (LogoutSingleFactory(manager)(it) as Single<Any>) }
                    .toMaybe(),
            ).firstElement()
            .toSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { token -> manager.checkLicense(tokenOf(token)) }
            .retry { attempt, error -> LicenseManager.shouldRetry(manager, attempt, error) }
            .onErrorReturn { LicenseManager.toLicenseState(it) }
            .flatMap { state -> @Suppress("UNCHECKED_CAST") (LoginChainFactory(manager, 1)(state) as Single<LicenseState>) }
            .flatMap(StatusFallbackMapper(this))
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so ManagerFactory runs once and every caller of
         * InstanceHolder shares one LicenseManager.
         */
        private val managerLazy = lazy(ManagerFactory)
        val trialWindowMillis = 259200000L
        /**
         * Free builds always get this fixed trial state labelled Free, carrying 172800000 ms,
         * which is 48 hours.
         */
        private val freeStatus =
            LicenseState.TrialState(
                "Free",
                172800000L,
            )
        /**
         * Resolved from string resources through the app context on first use, then reused.
         */
        private val noAgreeStatusLazy = lazy(NoAgreeLolaStatusFactory)
        private val lolaFailedStatusLazy =
            lazy(LolaFailedStatusFactory)
    }

    private object ManagerFactory : () -> LicenseManager {
        override fun invoke(): LicenseManager {
            val manager = LicenseManager(AppContextHolder.context)
            try {
                // Only result code 0 counts as success, and only then is the login state
                // refreshed.
                manager.loginChecked = manager.lolaLib.initialize(manager.context).code == 0
                if (manager.loginChecked) {
                    manager.updateLoginState()
                }
            } catch (e: Throwable) {
                // a failed initialization leaves loginChecked unset
            }
            return manager
        }
    }

    private object NoAgreeLolaStatusFactory : () -> LicenseState.AuthFailureState {
        override fun invoke(): LicenseState.AuthFailureState =
            LicenseState.AuthFailureState(
                AppContextHolder.context.getString(R.string.NoAgreeLolaUserMessage),
                AppContextHolder.context.getString(R.string.NoAgreeLolaErrorMessage),
            )
    }

    private object LolaFailedStatusFactory : () -> LicenseState.AuthFailureState {
        override fun invoke(): LicenseState.AuthFailureState =
            LicenseState.AuthFailureState(
                AppContextHolder.context.getString(R.string.InitLolaFailedUserMessage),
                AppContextHolder.context.getString(R.string.InitLolaFailedErrorMessage),
            )
    }

    /**
     * Checks run in a fixed order: mode 0 wins over a LOLa failure, and a LOLa failure wins over a
     * free build. The first call that reaches InstanceHolder builds the LicenseManager and
     * initializes LOLa. null means no shortcut applies and the caller must ask LicenseManager.
     */
    fun cachedStatus(): LicenseState? {
        if (stateSource.currentMode() == 0) {
            return noAgreeStatusLazy.value
        }
        val manager = InstanceHolder.instance()
        if (!manager.loginChecked) {
            return lolaFailedStatusLazy.value
        }
        if (AppConfigHolder.config.isFree) {
            return freeStatus
        }
        return null
    }

    object InstanceHolder {
        fun instance(): LicenseManager = managerLazy.value
    }

    /** The token of a refresh or of a fresh login. */
    private fun tokenOf(result: Any): String = when (result) {
        is LicenseManager.AuthTokenResult.GetAuthTokenResult -> result.token
        else -> (result as LicenseManager.AuthTokenResult.RefreshAuthTokenResult).token
    }
}
