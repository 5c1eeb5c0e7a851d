/*
 * Moves caller IDs out of the NegativeFeedback table with the same three steps as the other
 * migrators: a cache pass, a row delete keyed on callerid, and a one-time preference flag.
 */
package app.migration

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Single

class NegativeFeedbackMigrator(val dataSources: MigrationDataSources) {
    /**
     * Subscribes to calleridCache.loadSingle first and emits callerId only once it succeeds; if it
     * fails, callerId is never emitted.
     */
    fun loadNegativeFeedback(callerId: RegisterInfo) =
        dataSources.calleridCache.loadSingle(callerId).let { cached -> Single.just(callerId).delaySubscription(cached) }

    fun migrateNegativeFeedback(callerId: RegisterInfo) {
        // Deletes every NegativeFeedback row whose callerid equals callerId.inputNumber, bound as a
        // parameter.
        dataSources.orma.connection.execSQL("DELETE FROM 'NegativeFeedback' WHERE callerid = ?", arrayOf<Any?>(callerId.inputNumber))
    }

    fun migrateNegativeFeedback() {
        // Writes true for MIGRATED_POSITIVE_FEEDBACK_TO_MY_LIST; this preference key is the only
        // state the method touches.
        dataSources.appData.prefs.putBoolean(ConfigStore.ConfigKey.MIGRATED_POSITIVE_FEEDBACK_TO_MY_LIST, true)
    }
}
