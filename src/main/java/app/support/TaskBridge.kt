/*
 * Holds either the app database or an empty map, and builds an RxJava Single that inserts a junk
 * SMS row through the database. createJunkSmsRequest goes through createDefaultQuery, which casts
 * target to AppDatabase. Only an instance built with kind 4, or given the database directly, can
 * make that request; any other target makes the cast throw ClassCastException.
 */
package app.support

import app.inject.AppContextHolder

import com.github.gfx.android.orma.Inserter
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

class TaskBridge(@JvmField val target: Any?) {

    /**
     * Kind 4 holds the app's database; every other kind holds an empty HashMap.
     */
    constructor(kind: Int) : this(when (kind) {
        4 -> AppContextHolder.database
        else -> HashMap<Any?, Any?>()
    })

    fun createJunkSmsRequest(junkSms: SmsMessage2): Single<Long> {
        val defaultQuery = createDefaultQuery()
        val prepared = defaultQuery.inserter(0) as Inserter<SmsMessage2>
        return prepared.executeAsSingle(junkSms)
    }

    @Suppress("UNCHECKED_CAST")
    fun createDefaultQuery(): UpsertWrapper {
        val database = target as AppDatabase
        val connection = database.connection
        return UpsertWrapper(connection, JunkSmsTable.INSTANCE, 1)
    }
}
