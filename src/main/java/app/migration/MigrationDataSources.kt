package app.migration

import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.inject.AppContextHolder
import app.dispatch.LambdaDispatcher
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import data.repository.RecordRepository
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/**
 * Each instance fetches the database and creates a new ConfigStore and RecordRepository.
 */
class MigrationDataSources {
    val orma: AppDatabase = AppContextHolder.database
    val appData = ConfigStore()
    val calleridCache: RecordRepository = RecordRepository()

    /**
     * Copies the old provision_callerids rows into the number list: each row is saved as an allow
     * entry, then deleted, and the migration flag is set once all are copied. Runs when subscribed.
     */
    @Suppress("UNCHECKED_CAST")
    fun copyToOwnersLater(): Completable {
        val migrator = ProvisionCallerIdMigrator(this)
        return Flowable.create(LambdaDispatcher(this, 0) as FlowableOnSubscribe<RegisterInfo>, BackpressureStrategy.BUFFER)
            .concatMapCompletable { info ->
                migrator.migrationNumberProvision(info).ignoreElement().doOnComplete { migrator.migrateProvisionCallerId(info) }
            }
            .doOnComplete { migrator.migrateProvisionCallerId() }
    }
}
