/*
 * Holds the JSON body for sendYellowUpvote: the stored API key plus one RequestValues object under
 * p_array that describes a single call and the feedback on it.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import com.google.gson.annotations.SerializedName;

import app.phone.PhoneNumber;

@SuppressWarnings("unused")
public class YellowUpvoteRequest {

    public static class RequestValues {
        @SerializedName("origin_name")
        public String name;
        @SerializedName("number")
        public String phoneNumber;
        @SerializedName("in_out")
        public String callType;
        @SerializedName("call_datetime")
        public long callDate;
        @SerializedName("feedback_datetime")
        public long now;
    }

    public String id;
    @SerializedName("p_array")
    public RequestValues requestValues;

    public YellowUpvoteRequest(
    		PhoneNumber phoneNumber,
            boolean isIncoming,
            long callDatetimeInMsec,
            String name,
            long now
    ) {
        id = new ApiKeyManager(0).getStoredApiKey();
        requestValues = new RequestValues();
        // Sends the raw input, not the stripped form the other requests send.
        requestValues.phoneNumber = phoneNumber.getRawInput();
        // Incoming calls are sent as the string "0" and outgoing calls as "1".
        requestValues.callType = isIncoming ? "0" : "1";
        // Both times are divided by 1000 with the remainder dropped, so 1500999 becomes 1500,
        // which means now must be in the same unit as callDatetimeInMsec.
        requestValues.callDate = callDatetimeInMsec / 1000;
        requestValues.name = name;
        requestValues.now = now / 1000;
    }
}
