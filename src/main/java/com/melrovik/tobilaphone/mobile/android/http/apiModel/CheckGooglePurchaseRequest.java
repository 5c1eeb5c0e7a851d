/*
 * Holds the JSON body for checkGooglePurchase.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

public class CheckGooglePurchaseRequest {

    public final String id;
    public final String signeddata;
    public final String signature;

    /**
     * The parameter order differs from the field order: signature comes before signedData, and
     * callers must pass them that way.
     */
    public CheckGooglePurchaseRequest(String id, String signature, String signedData) {

        this.id = id;
        this.signeddata = signedData;
        this.signature = signature;
    }
}
