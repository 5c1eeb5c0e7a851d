/*
 * Gson model of a callerids_info reply. Every top-level scalar here, phase included, is read as a
 * String, unlike the int phase in the other reply models.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class YellowPageResponse {

    /**
     * Each entry of p_array holds callerid, name and area as strings.
     */
    public static class Result {
        @SerializedName("callerid")
        public String callerid;
        @SerializedName("name")
        public String name;
        @SerializedName("area")
        public String area;
    }

    @SerializedName("p_number")
    public String pNumber;
    @SerializedName("p_detail_number")
    public String pDetailNumber;
    @SerializedName("phase")
    public String phase;
    @SerializedName("p_array")
    public List<Result> resultList;
}
