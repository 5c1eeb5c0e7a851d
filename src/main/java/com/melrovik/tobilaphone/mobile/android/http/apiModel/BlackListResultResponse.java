/*
 * Gson model of the sendDownloadResult reply. p_detail_number is read as a long into
 * nextAccessDatetime, while p_number and p_array are parsed into placeholder fields.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class BlackListResultResponse {

    public int phase;
    @SerializedName("p_number")
    public int dummy;
    @SerializedName("p_array")
    public List<?> dummyList;
    @SerializedName("p_detail_number")
    public long nextAccessDatetime;
}
