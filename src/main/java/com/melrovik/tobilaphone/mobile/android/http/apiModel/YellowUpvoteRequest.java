package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import json.JsonName;

import phone.PhoneNumber;

@SuppressWarnings("unused")
public class YellowUpvoteRequest {

    public static class RequestValues {
        @JsonName("origin_name")
        public String name;
        @JsonName("number")
        public String phoneNumber;
        @JsonName("in_out")
        public String callType;
        @JsonName("call_datetime")
        public long callDate;
        @JsonName("feedback_datetime")
        public long now;
    }

    public String id;
    @JsonName("p_array")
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
        // Sends the raw value, not formatted() or normalized() as other requests do.
        requestValues.phoneNumber = phoneNumber.value;
        // The call type is sent as a string: "0" for incoming, "1" for outgoing.
        requestValues.callType = isIncoming ? "0" : "1";
        // Both times are taken in milliseconds and sent as seconds by integer division: 1999 ms
        // gives 1.
        requestValues.callDate = callDatetimeInMsec / 1000;
        requestValues.name = name;
        requestValues.now = now / 1000;
    }
}
