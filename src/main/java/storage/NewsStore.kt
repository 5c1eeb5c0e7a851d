package storage

import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.NewsItemTable

/** The stored news items (NewsItemTable), as the push filters count them. */
class NewsStore {
    fun count(): Int =
        AppContextHolder.database.connection
            .rawQuery("SELECT COUNT(*) FROM " + NewsItemTable.INSTANCE.escapedTableName)
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }
}
