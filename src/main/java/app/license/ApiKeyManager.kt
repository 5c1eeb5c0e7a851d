/*
 * Supplies the API key as an RxJava Single, using a preferences store named after the app id. A
 * stored non-empty key is emitted at once. Otherwise a subscription check runs, and if it fails
 * the chain registers a customer, records its trial expiry, registers a subscription and saves the
 * returned key. Later calls read that saved key first. A separate temporary UUID key is created on
 * first request and reused afterwards.
 */
package app.license

import app.http.HttpClientHolder as Api
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSubscriptionsRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.MobileInfoResult
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionsResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap
import io.reactivex.rxjava3.internal.operators.single.SingleMap
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext
import java.util.UUID.randomUUID

/**
 * API 키를 관리한다.
 * 저장된 키가 없으면 서버에 고객을 등록해서 새 키를 받아온다.
 */
class ApiKeyManager @JvmOverloads constructor(@Suppress("UNUSED_PARAMETER") mode: Int = 0) {
    /**
     * Both constants are used directly as keys for preference.getString and putString.
     */
    enum class Params {
        TMP_KEY,
        API_KEY
    }

    fun fetchApiKey(): Single<String> {
        val preferKeyExist = getStoredApiKey().isNotEmpty()
        return if (preferKeyExist) {
            Single.just(getStoredApiKey())
        } else {
            // The subscription result itself is dropped: success emits whatever key is stored at
            // that moment, and any error from the check switches to registerCustomer.
            val storedKey = SingleMap<MobileInfoResult, String>(
                Api.get().checkSubscription(CheckSubscriptionsRequest())
            ) { getStoredApiKey() }
            // 구독 확인에 실패하면 고객 등록으로 새 키를 받는다
            SingleResumeNext<String>(storedKey) { registerCustomer() }
        }
    }

    fun getStoredApiKey(): String = preference.getString(Params.API_KEY)

    /**
     * Builds customer registration, subscription registration, key extraction and validation as
     * one chain; when the api field is null it returns an error Single instead.
     */
    fun registerCustomer(): Single<String> {
        return api?.registerCustomer(
            RegisterCustomerRequest()
        )?.let { customerCall ->
            val customerKey = SingleFlatMap<RegisterCustomerResponse, String>(customerCall, CustomerRegisterMapper)
            val subscription = SingleFlatMap<String, RegisterSubscriptionsResponse>(customerKey, SubscriptionRegisterMapper)
            val apiKey = SingleMap<RegisterSubscriptionsResponse, String>(subscription, ApiKeyExtractor)
            SingleMap<String, String>(apiKey) {
                // A key shorter than three characters fails the chain and is not stored: "ab"
                // errors, while "abc" is saved and emitted.
                if (it.length < 3) {
                    throw Throwable("Returned API KEY is too short.")
                }
                preference.putString(Params.API_KEY, it)
                it
            }
        } ?: Single.error(Throwable("Could not found API Client."))
    }

    object CustomerRegisterMapper : (RegisterCustomerResponse) -> Single<String> {

        override fun invoke(p1: RegisterCustomerResponse): Single<String> {
            // The value emitted is the customer key from the response; what recordTrialExpiry
            // returns is not part of it.
            return TrialLicenseManager().recordTrialExpiry(p1.remainMillis)
                .run {
                    Single.just(p1.customerKey)
                }
        }
    }

    object SubscriptionRegisterMapper : (String) -> Single<RegisterSubscriptionsResponse> {

        override fun invoke(p1: String): Single<RegisterSubscriptionsResponse> {
            return Api.get().registerSubscription(RegisterSubscriptionRequest(p1))
        }
    }

    object ApiKeyExtractor : (RegisterSubscriptionsResponse) -> String {

        override fun invoke(p1: RegisterSubscriptionsResponse): String {
            return p1.apiKey
        }
    }

    /**
     * Returns the stored temporary key when non-empty; otherwise it stores a fresh random UUID and
     * returns it, so later calls get the same value.
     */
    fun getOrCreateTmpKey(): String {
        val tmpKeyId = Params.TMP_KEY
        return tmpKeyId.run {
            val current = preference.getString(this)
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
         * Preference file name; for example app id "demo" gives "demo.api_key".
         */
        val apiKeyPref = AppConfigHolder.config.appId + ".api_key"
    }

    val preference = AppContextHolder.getPreferences(apiKeyPref)
    /**
     * Read once at construction; registerCustomer checks this for null, while the other paths call
     * Api.get() again.
     */
    val api: MelrovikApi? = Api.get()
}
