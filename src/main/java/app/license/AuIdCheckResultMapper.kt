/*
 * Maps an AuIdCheckResponse to a LicenseState by testing its flags in a fixed order, where the
 * first match wins. Basil errors are checked first, then general errors, which are split by
 * retryFlag; a retryable error throws LicenseException instead of returning a state. Each failure
 * builds an AuthFailureState whose error message is formatted from magiCode, magiContractType and
 * marketCode. The success branches store a paid type in owner's preferences and return PaidState
 * with the value read back through owner.getPaidType(); anything else is NO_LICENSE.
 */
package app.license

import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckResponse
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppContextHolder

class AuIdCheckResultMapper(private val owner: LicenseManager): (AuIdCheckResponse) -> LicenseState {
    override fun invoke(response: AuIdCheckResponse): LicenseState {
        when {
            // This must come before the basilErrorFlag-only branch, or the USIM message could
            // never be chosen. For example, errorFlag=true with basilErrorFlag=true lands here,
            // while errorFlag=false with basilErrorFlag=true falls to the next branch.
            response.errorFlag && response.basilErrorFlag -> {
                return LicenseState.AuthFailureState(
                    userMessage = AppContextHolder.context.getString(R.string.license_error_basil_auth_faile_usim),
                    errorMessage = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            response.basilErrorFlag -> {
                return LicenseState.AuthFailureState(
                    userMessage = AppContextHolder.context.getString(R.string.license_error_basil_auth_faile),
                    errorMessage = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            // Reached only when basilErrorFlag is false. A retryable error leaves as an exception,
            // so the caller never receives a failure state for it.
            response.errorFlag && response.retryFlag -> {
                throw LicenseState.LicenseException(AppContextHolder.context.getString(R.string.error_cannot_connect_to_auth))
            }

            // Since the branch above takes every retryFlag=true case, this one matches any
            // remaining errorFlag=true response.
            response.errorFlag && !response.retryFlag -> {
                return LicenseState.AuthFailureState(
                    userMessage = AppContextHolder.context.getString(R.string.license_error_basil_abort),
                    errorMessage = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            response.isBasilProcessing() -> {
                // While Basil is processing, reconfirmation is flagged. basilContractStatus is
                // stored only when owner.getPaidType() is empty, so a stored type such as "Au" is
                // kept.
                owner.appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.LICENSE_RECONFIRMATION_REQUIRED, true)
                if (owner.getPaidType().isEmpty()) {
                    owner.preference.putString(LicenseManager.PreferenceKey.AU_PAID_TYPE, response.basilContractStatus)
                }
                return LicenseState.PaidState(owner.getPaidType())
            }

            response.isBasilUser() ->  {
                // Unlike the processing branch, this always overwrites the stored type.
                owner.preference.putString(LicenseManager.PreferenceKey.AU_PAID_TYPE, response.basilContractStatus)
                return LicenseState.PaidState(owner.getPaidType())
            }

            response.isSpassUser() -> {
                // The stored value is the fixed string "Au", not a field of the response.
                owner.preference.putString(LicenseManager.PreferenceKey.AU_PAID_TYPE, "Au")
                return LicenseState.PaidState(owner.getPaidType())
            }

            else -> {
                return LicenseState.NoLicenseState.NO_LICENSE
            }
        }
    }
}
