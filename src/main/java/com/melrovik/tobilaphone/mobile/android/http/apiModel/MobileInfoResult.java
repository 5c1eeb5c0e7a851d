package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import json.JsonName;

import java.util.List;

@SuppressWarnings("unused")
public class MobileInfoResult {

    @JsonName("p_number")
    public int pNumber;
    /**
     * p_detail_number is read as a long here.
     */
    @JsonName("p_detail_number")
    public long expirationDate;
    @JsonName("p_array")
    public List<PackageName> resultList;
    @JsonName("phase")
    public int phase;
    /**
     * Each p_array entry's "package" key is read into a field named version.
     */
    public static class PackageName {
        @JsonName("package")
        public String version;
    }
}
