package com.melrovik.tobilaphone.mobile.android.http.apiModel;

import json.JsonName;

import java.util.List;

@SuppressWarnings("unused")
public class BlackListResultResponse {

    public int phase;
    @JsonName("p_number")
    public int dummy;
    @JsonName("p_array")
    public List<?> dummyList;
    /**
     * Read as a long. Its unit is whatever the server sends.
     */
    @JsonName("p_detail_number")
    public long nextAccessDatetime;
}
