/*
 * Gson model of the checkGooglePurchase reply.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CheckGooglePurchaseResponse {
    public int phase;
    @SerializedName("status")
    public String status;
    @SerializedName("active")
    public int active;
    @SerializedName("customer_code")
    public String customerCode;

    /**
     * Only an active value of exactly 1 counts. A value of 0 or 2, or a missing field that Gson
     * leaves at 0, gives false.
     */
    public boolean isActive() {
        return active == 1;
    }

}
