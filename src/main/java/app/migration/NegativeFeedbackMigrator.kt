package app.migration

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import reactive.ApiCall
import single.DelayedCall

class NegativeFeedbackMigrator(val dataSources: MigrationDataSources) {
    /**
     * Pairs the API call for callerId with its cached record.
     */
    fun loadNegativeFeedback(callerId: RegisterInfo) =
        dataSources.calleridCache.loadSingle(callerId).let { cached -> DelayedCall(ApiCall.of(callerId), cached) }

    fun migrateNegativeFeedback(callerId: RegisterInfo) {
        // Deletes every NegativeFeedback row whose callerid equals callerId.number, bound as a
        // parameter.
        dataSources.orma.connection.execSQL("DELETE FROM 'NegativeFeedback' WHERE callerid = ?", arrayOf<Any?>(callerId.number))
    }

    fun migrateNegativeFeedback() {
        // Only sets a prefs flag; deletes nothing.
        dataSources.appData.prefs.putBoolean(ConfigStore.ConfigKey.MIGRATED_POSITIVE_FEEDBACK_TO_MY_LIST, true)
    }
}
