/*
 * Final step of the startLogin chain in SubscriptionManager. Settled, expired-cache and unknown
 * states are emitted as they are. Trial, NO_DATA and NO_LICENSE states are always replaced by the
 * repository's fetched trial status, with no local freshness check.
 */
package app.license

import io.reactivex.rxjava3.core.Single

class StatusFallbackMapper(
    private val manager: SubscriptionManager,
) : (LicenseState) -> Single<LicenseState> {
    override fun invoke(state: LicenseState): Single<LicenseState> =
        when (state) {
            is LicenseState.PaidState,
            LicenseState.NoLoginState.NO_LOGIN,
            LicenseState.CacheExpiredState.CACHE_EXPIRED,
            is LicenseState.AuthFailureState,
            LicenseState.CallDeleteDataState.CALL_DELETE_DATA,
            is LicenseState.LolaErrorState,
            -> Single.just(state)

            is LicenseState.TrialState,
            LicenseState.NoDataState.NO_DATA,
            LicenseState.NoLicenseState.NO_LICENSE,
            -> manager.authRepository.fetchTrialStatus()

            is LicenseState.UnknownState -> Single.just(state)
        }
}
