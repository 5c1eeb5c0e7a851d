/*
 * Moves caller IDs out of the callerids_detail table in three steps: pass each one through the
 * shared record cache, delete its rows, then set a preference flag once.
 */
package app.migration

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Single

class CallerIdDetailMigrator(val dataSources: MigrationDataSources) {
    /**
     * Emits callerId only after the calleridCache.loadSingle source succeeds; an error there
     * reaches the subscriber instead.
     */
    fun loadCallerIdDetail(callerId: RegisterInfo) =
            dataSources.calleridCache.loadSingle(callerId).let { cached -> Single.just(callerId).delaySubscription(cached) }

    fun migrateCallerIdDetail(callerId: RegisterInfo) {
        // Deletes every callerids_detail row whose callerid equals callerId.inputNumber, bound as a
        // parameter.
        dataSources.orma.connection.execSQL("DELETE FROM 'callerids_detail' WHERE callerid = ?", arrayOf<Any?>(callerId.inputNumber))
    }

    fun migrateCallerIdDetail() {
        // Stores true under MIGRATED_NEGATIVE_FEEDBACK_TO_MY_LIST in the app preferences.
        dataSources.appData.prefs.putBoolean(ConfigStore.ConfigKey.MIGRATED_NEGATIVE_FEEDBACK_TO_MY_LIST, true)
    }
}
