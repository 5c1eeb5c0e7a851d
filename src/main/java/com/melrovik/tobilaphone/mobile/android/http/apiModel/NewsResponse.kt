package com.melrovik.tobilaphone.mobile.android.http.apiModel

import com.google.gson.annotations.SerializedName

/** One entry of the notifications list, in the shape of the NewsItem table. */
class NewsResponse(
    @SerializedName("sid") val sid: Int,
    @SerializedName("msg") val msg: String,
    @SerializedName("level") val level: Int,
    @SerializedName("detail_url") val detailUrl: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("create_date") val createDate: Long,
    @SerializedName("end_date") val endDate: Long
)
