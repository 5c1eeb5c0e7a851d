package com.melrovik.tobilaphone.mobile.android.model

class NewsItem {

    var id: Long = 0
    var msg : String = ""
    var level : Int = 0
    var detailUrl : String = ""
    /**
     * Kept as an Int and written to `read` unchanged.
     */
    var read : Int = 1
    var endDate : Long = 0
    var sid : Int = 0
    var createDate :Long = 0
    var modifiedDate :Long = 0
    var imageUrl = ""
}
