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

import call.ApiCall;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

import net.ResponseBody;

/**
 * Each path is relative to the Retrofit base URL, and every call is a POST. ApiCall is not a
 * built-in Retrofit return type, so the Retrofit instance needs a call adapter for it. Endpoints
 * wrapped in Response<...> let callers see the status code and headers; the others give only the
 * parsed body.
 */
@SuppressWarnings("unused")
public interface MelrovikApi {

    @POST("mobile_info")
    ApiCall<MobileInfoResult> getMobileInfo(@Body MobileInfoRequest requestBody);

    @POST("fcm/notification/open")
    ApiCall<ResponseBody> callbackServerPushOpen(@Body PushOpenRequest requestBody);

    @POST("required_app_version")
    ApiCall<Response<AppVersionResponse>> getRequiredVersion(@Body AppVersionRequest requestBody);

    @Streaming
    @POST("black_list_diff/1")
    ApiCall<Response<ResponseBody>> downloadBlackList(@Body BlackListRequest requestBody);

    @POST("black_list_result")
    ApiCall<BlackListResultResponse> sendDownloadResult(@Body BlackListResultRequest requestBody);

    /**
     * checkTrial and getTrialExpiry send the same TrialRequest body, and only the path and
     * response type differ.
     */
    @POST("trials/check")
    ApiCall<CheckTrialResponse> checkTrial(@Body TrialRequest requestBody);

    @POST("trials/get")
    ApiCall<GetTrialExpiryResponse> getTrialExpiry(@Body TrialRequest requestBody);

    @POST("subscriptions/register")
    ApiCall<RegisterSubscriptionsResponse> registerSubscription(@Body RegisterSubscriptionRequest requestBody);

    /**
     * Answers with the same shape as getMobileInfo.
     */
    @POST("subscriptions/check")
    ApiCall<MobileInfoResult> checkSubscription(@Body CheckSubscriptionsRequest requestBody);

    @POST("customers/register")
    ApiCall<RegisterCustomerResponse> registerCustomer(@Body RegisterCustomerRequest requestBody);

    @POST("subscriptions/condition/update")
    ApiCall<ResponseBody> updateUserStatus(@Body UpdateUserStatusRequest requestBody);

    @POST("correction_request")
    ApiCall<ResponseBody> sendCorrecionRequest(@Body SendCorrectionRequest requestBody);

    @POST("provision_info")
    ApiCall<ResponseBody> sendProvidedInfo(@Body SendProvidedInfoRequest requestBody);

    /**
     * The four callerids_info endpoints share request and response types and differ only by path.
     */
    @POST("callerids_info/manually")
    ApiCall<Response<YellowPageResponse>> searchYellowManually(@Body YellowPageRequest requestBody);

    @POST("callerids_info")
    ApiCall<Response<YellowPageResponse>> searchYellow(@Body YellowPageRequest requestBody);

    @POST("callerids_info/in")
    ApiCall<Response<YellowPageResponse>> searchYellowIn(@Body YellowPageRequest requestBody);

    @POST("callerids_info/out")
    ApiCall<Response<YellowPageResponse>> searchYellowOut(@Body YellowPageRequest requestBody);

    @POST("positive_feedback")
    ApiCall<ResponseBody> sendYellowUpvote(@Body YellowUpvoteRequest requestBody);

    /**
     * The "2" suffixes in this path and in market/check2 are part of the path.
     */
    @POST("usage_log2")
    ApiCall<ResponseBody> sendUsageLogs(@Body UsageLogRequest requestBody);

    @POST("market/check2")
    ApiCall<AuIdCheckResponse> checkSpass(@Body AuIdCheckRequest requestBody);

    /**
     * The body is a JSON list, not a single object.
     */
    @POST("notifications")
    ApiCall<Response<List<NewsResponse>>> getNewsList(@Body NewsRequest requestBody);

    @POST("fcm/token/register")
    ApiCall<ResponseBody> updateFcmDeviceToken(@Body FcmDeviceTokenUpdateRequest requestBody);

    @POST("check_google_purchase")
    ApiCall<CheckGooglePurchaseResponse> checkGooglePurchase(@Body CheckGooglePurchaseRequest requestBody);

    @POST("get_services_status")
    ApiCall<ServiceStatusResponse> getServicesStatus();
}
