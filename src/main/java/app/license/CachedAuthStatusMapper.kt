/*
 * Turns a license state into a Single of the state to act on. Settled, expired-cache and unknown
 * states pass through unchanged. NO_LICENSE, NO_DATA and trial states are re-examined: a locally
 * computed trial result is reused while the last authentication is recent, and fetchTrialStatus is
 * used otherwise.
 */
package app.license

import io.reactivex.rxjava3.core.Single

class CachedAuthStatusMapper(
    private val manager: SubscriptionManager,
) : (LicenseState) -> Single<LicenseState> {
    /**
     * The when is used as an expression, so every LicenseState case must map to a Single, and
     * adding a new state needs a branch here.
     */
    override fun invoke(state: LicenseState): Single<LicenseState> =
        when (state) {
            is LicenseState.PaidState,
            LicenseState.NoLoginState.NO_LOGIN,
            is LicenseState.AuthFailureState,
            LicenseState.CallDeleteDataState.CALL_DELETE_DATA,
            is LicenseState.LolaErrorState,
            -> Single.just(state)

            // These two are kept apart from the group above but behave the same, so no trial
            // lookup is made for them.
            LicenseState.CacheExpiredState.CACHE_EXPIRED,
            is LicenseState.UnknownState,
            -> Single.just(state)

            LicenseState.NoLicenseState.NO_LICENSE -> {
                // With LAST_AUTH_TIME stored as T, the local path is taken only while now is
                // before T + TRIAL_EXPIRED_TIME and isTrialActive is true. At or after that
                // instant, or with an inactive trial, fetchTrialStatus decides.
                if (System.currentTimeMillis() <
                    manager.authRepository.store.getLong(
                        TrialLicenseManager.TrialState.LAST_AUTH_TIME,
                    ) +
                    TrialLicenseManager.TRIAL_EXPIRED_TIME &&
                    manager.authRepository.isTrialActive()
                ) {
                    Single.just(manager.authRepository.checkTrialStatus(0L))
                } else {
                    manager.authRepository.fetchTrialStatus()
                }
            }

            is LicenseState.TrialState,
            LicenseState.NoDataState.NO_DATA,
            -> {
                // Same freshness test as the NO_LICENSE branch, so a change to one branch should
                // be made to both.
                if (System.currentTimeMillis() <
                    manager.authRepository.store.getLong(
                        TrialLicenseManager.TrialState.LAST_AUTH_TIME,
                    ) +
                    TrialLicenseManager.TRIAL_EXPIRED_TIME &&
                    manager.authRepository.isTrialActive()
                ) {
                    Single.just(manager.authRepository.checkTrialStatus(0L))
                } else {
                    manager.authRepository.fetchTrialStatus()
                }
            }
        }
}
