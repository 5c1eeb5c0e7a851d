/*
 * Handles the provision_callerids migration that copyToOwnersLater drives: for each row it awaits
 * migrationNumberProvision, then deletes that row, and after the last row it sets the flag.
 */
package app.migration

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Single

class ProvisionCallerIdMigrator(val dataSources: MigrationDataSources) {
    /**
     * copyToOwnersLater drops the emitted value and waits only for success, so the delete runs
     * only if calleridCache.loadSingle succeeds.
     */
    fun migrationNumberProvision(callerId: RegisterInfo) =
        dataSources.calleridCache.loadSingle(callerId).let { cached -> Single.just(callerId).delaySubscription(cached) }

    fun migrateProvisionCallerId(callerId: RegisterInfo) {
        // Deletes every provision_callerids row whose callerid equals callerId.inputNumber, bound as a
        // parameter.
        dataSources.orma.connection.execSQL("DELETE FROM 'provision_callerids' WHERE callerid = ?", arrayOf<Any?>(callerId.inputNumber))
    }

    fun migrateProvisionCallerId() {
        // Called once from doOnComplete, after every row has been handled; an earlier error leaves
        // the flag unset.
        dataSources.appData.prefs.putBoolean(ConfigStore.ConfigKey.MIGRATED_TO_MY_LIST, true)
    }
}
