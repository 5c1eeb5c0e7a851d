/*
 * Holds the JSON body for sendProvidedInfo. makeFrom copies a RegisterInfo's name and stripped
 * number into a Feedback object sent under p_array, next to the stored API key that the
 * constructor fetches.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import com.google.gson.annotations.SerializedName;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import app.phone.PhoneNumber;

@SuppressWarnings("unused")
public class SendProvidedInfoRequest {

    public static class Feedback {
        /**
         * The address fields default to empty strings so they are sent as "" rather than left out,
         * because Gson skips null fields by default.
         */
        public String zip = "";
        @SerializedName("address_1")
        public String address1 = "";
        @SerializedName("address_2")
        public String address2 = "";
        public String name;
        public String number;
    }

    @SerializedName("p_array")
    public Feedback feedback;
    /**
     * status and phase stay 0 and 2 unless they are changed after construction.
     */
    public int status = 0;
    public int phase = 2;
    public final String id;

    public SendProvidedInfoRequest() {
        id = new ApiKeyManager(0).getStoredApiKey();
    }

    public static SendProvidedInfoRequest makeFrom(RegisterInfo registerInfo) {
        Feedback fb = new Feedback();
        fb.number = new PhoneNumber(registerInfo.inputNumber).getStripped();
        fb.name = registerInfo.name;
        SendProvidedInfoRequest result = new SendProvidedInfoRequest();
        result.feedback = fb;
        return result;
    }

}
