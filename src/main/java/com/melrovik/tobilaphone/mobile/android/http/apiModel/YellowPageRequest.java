/*
 * Holds the JSON body shared by the four callerids_info lookups: the stored API key and, under
 * p_array, a list of numbers in stripped form, with status and phase fixed at 0 and 31.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import app.license.ApiKeyManager;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.phone.PhoneNumber;

@SuppressWarnings("unused")
public class YellowPageRequest {

    public final int status = 0;
    public final int phase = 31;
    public final String id;
    @SerializedName("p_array")
    public List<String> phoneNumbers;

    /**
     * Starts with one number, in its stripped form.
     */
    public YellowPageRequest(PhoneNumber phoneNumber) {
        id = new ApiKeyManager(0).getStoredApiKey();
        phoneNumbers = new ArrayList<>();
        phoneNumbers.add(phoneNumber.getStripped());
    }

    /**
     * Appends in stripped form. Duplicates are kept.
     */
    public void addPhoneNumber(PhoneNumber phoneNumber) {
        phoneNumbers.add(phoneNumber.getStripped());
    }

    /**
     * Starts with an empty list that addPhoneNumber fills. If nothing is added, Gson sends the
     * empty list as [].
     */
    public YellowPageRequest() {
        id = new ApiKeyManager(0).getStoredApiKey();
        phoneNumbers = new ArrayList<>();
    }
}
