/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls on its server: license and
 * subscription checks, trial state, block list download, caller lookup, feedback, usage logs, news
 * and push token registration. Retrofit builds the implementation, turns each request object into
 * the JSON body and returns a Single that makes the call when subscribed. Several request models
 * in apiModel fetch the stored API key themselves when constructed, so callers only pass the
 * finished object.
 */
package com.melrovik.tobilaphone.mobile.android.http;

import com.melrovik.tobilaphone.mobile.android.http.apiModel.AppVersionRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AppVersionResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.AuIdCheckResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckGooglePurchaseRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckGooglePurchaseResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSubscriptionsRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckTrialResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.FcmDeviceTokenUpdateRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.GetTrialExpiryResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.MobileInfoRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.MobileInfoResult;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.NewsRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.NewsResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.PushOpenRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterSubscriptionsResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.SendCorrectionRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.SendProvidedInfoRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.ServiceStatusResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.TrialRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UpdateUserStatusRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageRequest;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse;
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowUpvoteRequest;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

import okhttp3.ResponseBody;

/**
 * Each path is relative to the Retrofit base URL, and every call is a POST. Single is not a
 * built-in Retrofit return type, so the Retrofit instance needs a call adapter for it. Endpoints
 * wrapped in Response<...> let callers see the status code and headers; the others give only the
 * parsed body.
 */
@SuppressWarnings("unused")
public interface MelrovikApi {

    /**
     * getMobileInfo and checkSubscription both parse into MobileInfoResult, so a change to that
     * model affects both calls.
     */
    @POST("mobile_info")
    Single<MobileInfoResult> getMobileInfo(@Body MobileInfoRequest requestBody);

    /**
     * ResponseBody results skip JSON parsing. The raw body is an OkHttp resource that the
     * subscriber should close once it has been read or ignored.
     */
    @POST("fcm/notification/open")
    Single<ResponseBody> callbackServerPushOpen(@Body PushOpenRequest requestBody);

    /**
     * Because the result is wrapped in Response, a non-2xx status still reaches the subscriber,
     * with body() null and the server's error text in errorBody().
     */
    @POST("required_app_version")
    Single<Response<AppVersionResponse>> getRequiredVersion(@Body AppVersionRequest requestBody);

    @Streaming
    @POST("black_list_diff/1")
    Single<Response<ResponseBody>> downloadBlackList(@Body BlackListRequest requestBody);

    /**
     * The request holds a 0/1 status built from a success flag, plus a revision number and the
     * license value.
     */
    @POST("black_list_result")
    Single<BlackListResultResponse> sendDownloadResult(@Body BlackListResultRequest requestBody);

    /**
     * checkTrial and getTrialExpiry send the same TrialRequest and differ only in path and
     * response model.
     */
    @POST("trials/check")
    Single<CheckTrialResponse> checkTrial(@Body TrialRequest requestBody);

    @POST("trials/get")
    Single<GetTrialExpiryResponse> getTrialExpiry(@Body TrialRequest requestBody);

    @POST("subscriptions/register")
    Single<RegisterSubscriptionsResponse> registerSubscription(@Body RegisterSubscriptionRequest requestBody);

    @POST("subscriptions/check")
    Single<MobileInfoResult> checkSubscription(@Body CheckSubscriptionsRequest requestBody);

    @POST("customers/register")
    Single<RegisterCustomerResponse> registerCustomer(@Body RegisterCustomerRequest requestBody);

    @POST("subscriptions/condition/update")
    Single<ResponseBody> updateUserStatus(@Body UpdateUserStatusRequest requestBody);

    @POST("correction_request")
    Single<ResponseBody> sendCorrecionRequest(@Body SendCorrectionRequest requestBody);

    @POST("provision_info")
    Single<ResponseBody> sendProvidedInfo(@Body SendProvidedInfoRequest requestBody);

    /**
     * The four callerids_info endpoints share YellowPageRequest and YellowPageResponse and differ
     * only in path, so one request object can be sent to any of them.
     */
    @POST("callerids_info/manually")
    Single<Response<YellowPageResponse>> searchYellowManually(@Body YellowPageRequest requestBody);

    @POST("callerids_info")
    Single<Response<YellowPageResponse>> searchYellow(@Body YellowPageRequest requestBody);

    @POST("callerids_info/in")
    Single<Response<YellowPageResponse>> searchYellowIn(@Body YellowPageRequest requestBody);

    @POST("callerids_info/out")
    Single<Response<YellowPageResponse>> searchYellowOut(@Body YellowPageRequest requestBody);

    @POST("positive_feedback")
    Single<ResponseBody> sendYellowUpvote(@Body YellowUpvoteRequest requestBody);

    /**
     * The reply arrives unparsed as a ResponseBody.
     */
    @POST("usage_log2")
    Single<ResponseBody> sendUsageLogs(@Body UsageLogRequest requestBody);

    @POST("market/check2")
    Single<AuIdCheckResponse> checkSpass(@Body AuIdCheckRequest requestBody);

    /**
     * The response body is a top-level JSON array, parsed into a list of NewsResponse objects.
     */
    @POST("notifications")
    Single<Response<List<NewsResponse>>> getNewsList(@Body NewsRequest requestBody);

    @POST("fcm/token/register")
    Single<ResponseBody> updateFcmDeviceToken(@Body FcmDeviceTokenUpdateRequest requestBody);

    /**
     * The request carries the purchase's signed data and signature, and
     * CheckGooglePurchaseResponse.isActive reads the active flag of the reply.
     */
    @POST("check_google_purchase")
    Single<CheckGooglePurchaseResponse> checkGooglePurchase(@Body CheckGooglePurchaseRequest requestBody);

    /**
     * Takes no parameter. Retrofit still sends a POST, with an empty body because the method
     * allows one.
     */
    @POST("get_services_status")
    Single<ServiceStatusResponse> getServicesStatus();
}
