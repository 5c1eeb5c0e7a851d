package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName as JsonName

/** One entry of the notifications list, in the shape of the NewsItem table. */
class NewsResponse(
    @JsonName("sid") val sid: Int,
    @JsonName("msg") val msg: String,
    @JsonName("level") val level: Int,
    @JsonName("detail_url") val detailUrl: String?,
    @JsonName("image_url") val imageUrl: String?,
    @JsonName("create_date") val createDate: Long,
    @JsonName("end_date") val endDate: Long
)
