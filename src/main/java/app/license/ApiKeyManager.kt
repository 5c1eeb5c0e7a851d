package app.license

import app.http.Api
import app.preference.AppConfigHolder
import app.preference.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSubscriptionsRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.MobileInfoResult
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionsResponse
import java.util.UUID.randomUUID

/**
 * API 키를 관리한다.
 * 저장된 키가 없으면 서버에 고객을 등록해서 새 키를 받아온다.
 */
class ApiKeyManager {
    enum class Params {
        TMP_KEY,
        API_KEY
    }

    fun fetchApiKey(): g3.w_2<String> {
        // A stored key skips the network entirely; any non-empty stored value counts as a key
        // here.
        val preferKeyExist = getStoredApiKey().isNotEmpty()
        return if (preferKeyExist) {
            g3.w_2.g(getStoredApiKey())
        } else {
            // The lambda ignores the check's result and reads the stored key again.
            val storedKey = v3.i_2<MobileInfoResult, String>(
                Api.get().checkSubscription(CheckSubscriptionsRequest())
            ) { getStoredApiKey() }
            // 구독 확인에 실패하면 고객 등록으로 새 키를 받는다
            v3.l_2<String>(storedKey) { registerCustomer() }
        }
    }

    fun getStoredApiKey(): String = preference.getString(Params.API_KEY)

    /**
     * Order matters: the customer key from customer registration is the argument of subscription
     * registration, and only the key from the latter is stored.
     */
    fun registerCustomer(): g3.w_2<String> {
        // api is read once when the manager is built; if it is null, the result is the failure
        // built below.
        return api?.registerCustomer(
            RegisterCustomerRequest()
        )?.let { customerCall ->
            val customerKey = v3.d<RegisterCustomerResponse, String>(customerCall, CustomerRegisterMapper)
            val subscription = v3.d<String, RegisterSubscriptionsResponse>(customerKey, SubscriptionRegisterMapper)
            val apiKey = v3.i_2<RegisterSubscriptionsResponse, String>(subscription, ApiKeyExtractor)
            v3.i_2<String, String>(apiKey) {
                // Keys of 0 to 2 characters fail here before being stored; since fetchApiKey
                // accepts any non-empty stored key, a short one would otherwise stick.
                if (it.length < 3) {
                    throw Throwable("Returned API KEY is too short.")
                }
                preference.putString(Params.API_KEY, it)
                it
            }
        } ?: g3.w_2.f(Throwable("Could not found API Client."))
    }

    object CustomerRegisterMapper : (RegisterCustomerResponse) -> g3.w_2<String> {

        override fun invoke(p1: RegisterCustomerResponse): g3.w_2<String> {
            // The trial expiry is recorded before the customer key is passed on; run discards the
            // value recordTrialExpiry returns.
            return OtherLicenseManager().recordTrialExpiry(p1.remainMillis)
                .run {
                    g3.w_2.g(p1.customerKey)
                }
        }
    }

    object SubscriptionRegisterMapper : (String) -> g3.w_2<RegisterSubscriptionsResponse> {

        override fun invoke(p1: String): g3.w_2<RegisterSubscriptionsResponse> {
            return Api.get().registerSubscription(RegisterSubscriptionRequest(p1))
        }
    }

    object ApiKeyExtractor : (RegisterSubscriptionsResponse) -> String {

        override fun invoke(p1: RegisterSubscriptionsResponse): String {
            return p1.apiKey
        }
    }

    /**
     * Created once and kept in preference; later calls return the same UUID string.
     */
    fun getOrCreateTmpKey(): String {
        val tmpKeyId = Params.TMP_KEY
        return tmpKeyId.run {
            val current = preference.getString(this)
            // This return leaves getOrCreateTmpKey, not just the run block.
            if (current.isNotEmpty()) {
                return current
            }

            val tmpKey = randomUUID().toString()
            preference.putString(Params.TMP_KEY, tmpKey)

            return tmpKey
        }
    }

    companion object {
        /**
         * The preference name is the app id plus ".api_key", so appId "x" uses "x.api_key" and
         * apps with different ids keep separate keys.
         */
        val apiKeyPref = AppConfigHolder.config.appId + ".api_key"
    }

    val preference = AppContextHolder.preferenceEditor(apiKeyPref)
    val api: MelrovikApi? = Api.get()
}
