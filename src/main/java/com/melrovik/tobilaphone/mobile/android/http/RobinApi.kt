/*
 * Declares two coroutine endpoints that send the same token and application-id headers on every
 * call. The first obtains a device id; the second uploads app usage data.
 */
package com.melrovik.tobilaphone.mobile.android.http

import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.CreateDeviceIdResponse
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface RobinApi {
    /**
     * Returns the raw Response, so HTTP error statuses do not throw. Callers must check
     * isSuccessful before using body().
     */
    @POST("util/device-id")
    suspend fun createDeviceId(
        @Header("x-robin-token") token: String,
        @Header("x-robin-application-id") applicationId: String
    ): Response<CreateDeviceIdResponse>

    @PUT("app-usages")
    suspend fun updateAppUsages(
        @Header("x-robin-token") token: String,
        @Header("x-robin-application-id") applicationId: String,
        @Body request: UpdateAppUsagesRequest
    ): Response<UpdateAppUsagesResponse>
}
