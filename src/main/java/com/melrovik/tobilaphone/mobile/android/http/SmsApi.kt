/*
 * Declares two message-checking endpoints as Retrofit POST calls that return RxJava Singles.
 */
package com.melrovik.tobilaphone.mobile.android.http

import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckMessageRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckMessageResult
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsResult

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The two calls use different paths and models. Their results mark danger with different codes (1
 * and 2), so each must be read through its own isDanger.
 */
interface SmsApi {
    @POST("messages/check")
    fun checkMessage(@Body request: CheckMessageRequest): Single<CheckMessageResult>

    @POST("check_message")
    fun checkSms(@Body request: CheckSmsRequest): Single<CheckSmsResult>
}
