package app.push

import app.inject.AppContextHolder
import app.viewmodel.CallDetailViewModel
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallerIdQuery
import com.melrovik.tobilaphone.mobile.android.model.CallerIdSchema
import com.melrovik.tobilaphone.mobile.android.model.UpsertWrapper
import com.melrovik.tobilaphone.mobile.android.model.Warning
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/**
 * Merged callback picked by [kind]. Kind 11 looks the record's number up in the downloaded black
 * list (table callerids_3rd) and emits a copy of it as a black record (source "D") or a warn record
 * (any other source). Run (kind 0) marks the number typed into the register dialog as not in the
 * list ([target] is its CallDetailViewModel). Other kinds take an error and drop it.
 */
class PushCallbackHandler(val target: Any, val kind: Int = 0) : MaybeOnSubscribe<CallRecord>, Consumer<Throwable>, Action {

    override fun subscribe(emitter: MaybeEmitter<CallRecord>) {
        val record = target as CallRecord
        val query = CallerIdQuery(UpsertWrapper(AppContextHolder.database.connection, CallerIdSchema.INSTANCE, 0))
        query.where(CallerIdSchema.INSTANCE.callerIdColumn, "=", record.phoneNumber.stripped)
        val warning = query.valueOrNull() as Warning?
        if (warning == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(record.clone().apply {
                category = if (warning.message == Warning.Level2.danger.value) CallRecord.CallCategory.black else CallRecord.CallCategory.warn
                name = ""
            })
        }
    }

    override fun accept(t: Throwable) {}

    override fun run() {
        (target as CallDetailViewModel).isRegistered.value = false
    }
}
