package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import json.JsonName;

import java.util.List;

@SuppressWarnings("unused")
public class YellowPageResponse {

    public static class Result {
        @JsonName("callerid")
        public String callerid;
        @JsonName("name")
        public String name;
        @JsonName("area")
        public String area;
    }

    /**
     * These fields are read as strings, unlike the int and long versions in other responses.
     */
    @JsonName("p_number")
    public String pNumber;
    @JsonName("p_detail_number")
    public String pDetailNumber;
    @JsonName("phase")
    public String phase;
    /**
     * Each entry gives a callerid with its name and area.
     */
    @JsonName("p_array")
    public List<Result> resultList;
}
