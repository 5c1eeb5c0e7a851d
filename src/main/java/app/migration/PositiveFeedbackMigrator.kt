/*
 * Moves caller IDs out of the PositiveFeedback table with a cache pass through calleridCache, a
 * delete of matching rows and a final preference flag, following the pattern of its sibling
 * migrators.
 */
package app.migration

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Single

class PositiveFeedbackMigrator(val dataSources: MigrationDataSources) {
    /**
     * The delayed Single emits callerId after calleridCache.loadSingle succeeds and passes on its
     * error otherwise.
     */
    fun loadPositiveFeedback(callerId: RegisterInfo) = dataSources.calleridCache.loadSingle(callerId).let { cached -> Single.just(callerId).delaySubscription(cached) }

    fun migratePositiveFeedback(callerId: RegisterInfo) {
        // Matches on strippedNumber, not callerid, deleting every row equal to callerId.inputNumber.
        dataSources.orma.connection.execSQL("DELETE FROM 'PositiveFeedback' WHERE strippedNumber = ?", arrayOf<Any?>(callerId.inputNumber))
    }

    fun migratePositiveFeedback() {
        // Records completion under MIGRATED_YELLOWPAGE_FEEDBACK_TO_MY_LIST.
        dataSources.appData.prefs.putBoolean(ConfigStore.ConfigKey.MIGRATED_YELLOWPAGE_FEEDBACK_TO_MY_LIST, true)
    }
}
