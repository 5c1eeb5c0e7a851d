/*
 * A plain mutable record for one news message, stored through NewsItemTable; read starts at 1 and
 * the strings start empty.
 */
package com.melrovik.tobilaphone.mobile.android.model

class NewsItem {

    @JvmField var id: Long = 0
    @JvmField var msg : String = ""
    @JvmField var level : Int = 0
    @JvmField var detailUrl : String = ""
    @JvmField var read : Int = 1
    @JvmField var endDate : Long = 0
    @JvmField var sid : Int = 0
    @JvmField var createDate :Long = 0
    @JvmField var modifiedDate :Long = 0
    @JvmField var imageUrl = ""
}
