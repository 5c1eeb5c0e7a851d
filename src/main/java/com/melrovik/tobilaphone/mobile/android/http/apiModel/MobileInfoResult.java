/*
 * Gson model shared by the getMobileInfo and checkSubscription replies.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class MobileInfoResult {

    @SerializedName("p_number")
    public int pNumber;
    /**
     * p_detail_number is read as a long, so values beyond int range still fit.
     */
    @SerializedName("p_detail_number")
    public long expirationDate;
    @SerializedName("p_array")
    public List<PackageName> resultList;
    @SerializedName("phase")
    public int phase;
    /**
     * Each array element is an object whose package key is read into version, and Gson ignores any
     * other keys.
     */
    public static class PackageName {
        @SerializedName("package")
        public String version;
    }
}
