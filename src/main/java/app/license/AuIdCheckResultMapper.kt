package app.license

import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckResponse
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import common.AppContextHolder

class AuIdCheckResultMapper(private val owner: LolaLicense): (AuIdCheckResponse) -> LoginResult {
    override fun invoke(response: AuIdCheckResponse): LoginResult {
        when {
            // Branch order matters because the first match wins. An error combined with a basil
            // error gets the USIM message, and any basil error is reported before the retry check
            // below can throw.
            response.errorFlag && response.basilErrorFlag -> {
                return LoginResult.AuthFailureState(
                    basilErrorMsg = AppContextHolder.context.getString(R.string.license_error_basil_auth_faile_usim),
                    spassErrorMsg = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            response.basilErrorFlag -> {
                return LoginResult.AuthFailureState(
                    basilErrorMsg = AppContextHolder.context.getString(R.string.license_error_basil_auth_faile),
                    spassErrorMsg = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            // A retryable error is thrown instead of returned, so the caller gets no
            // AuthFailureState.
            response.errorFlag && response.retryFlag -> {
                throw LoginResult.LicenseException(AppContextHolder.context.getString(R.string.error_cannot_connect_to_auth))
            }

            response.errorFlag && !response.retryFlag -> {
                return LoginResult.AuthFailureState(
                    basilErrorMsg = AppContextHolder.context.getString(R.string.license_error_basil_abort),
                    spassErrorMsg = AppContextHolder.context.getString(
                        R.string.license_error_other_spass_access,
                        response.magiCode,
                        response.magiContractType,
                        response.marketCode
                    )
                )
            }

            // Flags the license for reconfirmation and keeps any paid type already stored; the
            // contract status is written only when none is stored yet.
            response.isBasilProcessing -> {
                owner.appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.LICENSE_RECONFIRMATION_REQUIRED, true)
                if (owner.getPaidType().isEmpty()) {
                    owner.preferences.putString(LolaLicense.PreferenceKey.AU_PAID_TYPE, response.basilContractStatus)
                }
                return LoginResult.PaidState(owner.getPaidType())
            }

            response.isBasilUser ->  {
                owner.preferences.putString(LolaLicense.PreferenceKey.AU_PAID_TYPE, response.basilContractStatus)
                // The result is read back through getPaidType() and not taken straight from the
                // response.
                return LoginResult.PaidState(owner.getPaidType())
            }

            response.isSpassUser -> {
                // Spass users always get the fixed paid type "Au" in place of a contract status.
                owner.preferences.putString(LolaLicense.PreferenceKey.AU_PAID_TYPE, "Au")
                return LoginResult.PaidState(owner.getPaidType())
            }

            else -> {
                return LoginResult.NoLicenseState.NO_LICENSE
            }
        }
    }
}
