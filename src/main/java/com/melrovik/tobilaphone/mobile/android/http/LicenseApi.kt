/*
 * Declares three license endpoints as Retrofit POST calls. Each sends one request model as the
 * JSON body and returns an RxJava Single, imported under the alias ApiCall, so nothing is sent
 * until the Single is subscribed.
 */
package com.melrovik.tobilaphone.mobile.android.http

import com.melrovik.tobilaphone.mobile.android.http.apiModel.CustomersInfoRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CustomersInfoResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesAuthRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesAuthResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesRegisterRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.DevicesRegisterResponse

import io.reactivex.rxjava3.core.Single as ApiCall

import retrofit2.http.Body
import retrofit2.http.POST

interface LicenseApi {
    /**
     * Paths are relative to the Retrofit base URL. A non-2xx reply reaches the subscriber as an
     * error on the Single, not as a value.
     */
    @POST("customers/info")
    fun getCustomersInfo(@Body request: CustomersInfoRequest): ApiCall<CustomersInfoResponse>

    @POST("devices/register")
    fun registerDevice(@Body request: DevicesRegisterRequest): ApiCall<DevicesRegisterResponse>

    @POST("devices/auth")
    fun authenticate(@Body request: DevicesAuthRequest): ApiCall<DevicesAuthResponse>
}
