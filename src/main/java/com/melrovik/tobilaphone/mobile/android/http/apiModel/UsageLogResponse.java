package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import json.JsonName;

import java.util.List;

public class UsageLogResponse {
    public int phase;
    @JsonName("p_number")
    public int pNumber;
    @JsonName("p_array")
    public List<?> pArray;
    @JsonName("p_detail_number")
    public int reviewRequest;

    /**
     * Only 1 asks for a review. 0 or any other value does not.
     */
    public boolean needToRequestReview() {
        return reviewRequest == 1;
    }
}
