/*
 * Gson model of a usage log reply.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsageLogResponse {
    public int phase;
    @SerializedName("p_number")
    public int pNumber;
    @SerializedName("p_array")
    public List<?> pArray;
    @SerializedName("p_detail_number")
    public int reviewRequest;

    /**
     * True only when p_detail_number is exactly 1; a missing field stays 0 and gives false.
     */
    public boolean needToRequestReview() {
        return reviewRequest == 1;
    }
}
