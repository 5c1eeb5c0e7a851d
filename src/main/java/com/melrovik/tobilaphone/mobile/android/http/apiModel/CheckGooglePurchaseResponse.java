package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import json.JsonName;

@SuppressWarnings("unused")
public class CheckGooglePurchaseResponse {
    public int phase;
    @JsonName("status")
    public String status;
    @JsonName("active")
    public int active;
    @JsonName("customer_code")
    public String customerCode;

    /**
     * Only 1 counts as active. 0, the int default, and any other value do not.
     */
    public boolean isActive() {
        return active == 1;
    }

}
