package app.migration

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppContextHolder
import data.repository.RecordRepository

/**
 * Each instance fetches the database and creates a new ConfigStore and RecordRepository.
 */
class MigrationDataSources {
    val orma: AppDatabase = AppContextHolder.database
    val appData = ConfigStore()
    val calleridCache: RecordRepository = RecordRepository()
}
