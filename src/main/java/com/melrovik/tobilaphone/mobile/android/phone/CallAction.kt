package com.melrovik.tobilaphone.mobile.android.phone

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import app.call.popup.PopupManager
import app.calls.CallEventConsumer
import app.calls.PhoneLookupAction
import app.data2.LocalRepository
import app.inject.AppContextHolder
import app.model.holder.ModelHolder
import app.notification.DetectionNotifier
import app.phone.PhoneNumber
import app.ui3.CrashReporter
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import data.repository.RecordRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import lookup.source.NumberInfoSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import store.ContactStore
import java.util.ArrayList

/**
 * The EventBus subscriber for [CallEvent]. A start builds the call's [CallChain]: the first step
 * that finds the number decides its category, and [CallEventConsumer] turns it into a reject or a
 * popup. A talk start is noted on the call, and an end completes its record and clears the popup.
 */
class CallAction {
    enum class CallDirection {
        incomingCall,
        outgoingCall,
        missingCall,
        searchManually
    }

    enum class CallOperation {
        none,
        popup,
        reject
    }

    /** Calls between their start and end events, oldest first. */
    @JvmField
    val activeCalls = ArrayList<PhoneCall>()
    @JvmField
    val configStore = ConfigStore()
    val blockSettings = BlockSettings()
    @JvmField
    val detectionNotifier = DetectionNotifier()

    @JvmField
    val startStep = ContactStep()
    @JvmField
    val pendingStep = MyListStep()
    @JvmField
    val reportStep = CacheStep()
    @JvmField
    val searchStep = SearchStep()
    @JvmField
    val logStep = FallbackStep()

    @Subscribe
    fun onCallEvent(event: CallEvent) {
        when (event.state) {
            CallEvent.CallState.start -> {
                // Telecom screens a call before it rings, so a ringing call the service already
                // screened is not started twice.
                val number = event.phoneNumber!!
                if (event.screeningCallback == null && activeCalls.any { it.reporter.callInfo.phoneNumber.stripped == number.stripped }) {
                    return
                }
                start(number, event.direction, event.screeningCallback)
            }
            CallEvent.CallState.talkStart -> {
                val call = activeCalls.lastOrNull()
                if (call == null) {
                    // Off-hook with no ringing first is a call this phone placed.
                    if (event.phoneNumber?.isAnonymous() == false) {
                        start(event.phoneNumber!!, CallDirection.outgoingCall, null).talkStartTime = event.timestamp
                    }
                } else {
                    call.talkStartTime = event.timestamp
                }
            }
            CallEvent.CallState.end -> end()
            else -> {}
        }
    }

    fun start(number: PhoneNumber, direction: CallDirection, screeningCallback: MyCallScreeningService.ScreeningCallback?): PhoneCall {
        val record = CallRecord(number)
        val reporter = CallLogReporter(record, direction, ModelHolder(), ContactStore())
        val call = PhoneCall(reporter, screeningCallback)
        activeCalls.add(call)
        DummyForegroundService.refresh()
        val chain = CallChain(this, Maybe.create(PhoneLookupAction(number, record, 0)),
                direction != CallDirection.searchManually, record, direction)
        call.disposable = Maybe.concat(chain).firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A call that no step rejected is let through. A rejected one never rings, so no
                // idle state ends it: it ends here, and with no call left open the service stops.
                .doFinally {
                    if (screeningCallback?.answered == true) {
                        endCall(call)
                        if (activeCalls.isEmpty()) DummyForegroundService.stop()
                    } else screeningCallback?.allow()
                }
                .subscribe(CallEventConsumer(this, direction, reporter, screeningCallback),
                        { error -> CrashReporter.reportException(error) })
        return call
    }

    fun end() {
        // An end carries no number, so it ends every call still open.
        for (call in ArrayList(activeCalls)) {
            call.disposable?.dispose()
            endCall(call)
        }
        PopupManager.clearPopup()
        DummyForegroundService.stop()
    }

    /** Completes [call]'s record and closes it. */
    private fun endCall(call: PhoneCall) {
        call.reporter.pendingSteps["call end"] = true
        call.reporter.reportIfComplete()
        activeCalls.remove(call)
    }

    /**
     * What the block settings say for a call of [record]'s category: rejected, shown with a popup,
     * or let through with nothing shown.
     */
    fun resolve(record: CallRecord, direction: CallDirection): CallOperation {
        val incoming = direction != CallDirection.outgoingCall
        fun rejectOrPopup(rejected: Boolean) = if (rejected) CallOperation.reject else CallOperation.popup
        return when (record.category) {
            CallRecord.CallCategory.deny ->
                if (incoming) rejectOrPopup(blockSettings.isEnabled(BlockSettings.SettingKey.USE_DENY_LIST)) else CallOperation.popup
            CallRecord.CallCategory.black ->
                rejectOrPopup(if (incoming) blockSettings.isIncomingBlackDangerRejected else blockSettings.isOutgoingBlackDangerRejected)
            CallRecord.CallCategory.warn ->
                rejectOrPopup(if (incoming) blockSettings.isIncomingBlackWarnRejected else blockSettings.isOutgoingBlackWarnRejected)
            CallRecord.CallCategory.anonymous -> rejectOrPopup(incoming && blockSettings.isAnonRejected)
            CallRecord.CallCategory.foreign -> when {
                incoming && blockSettings.isIncomingForeignRejected -> CallOperation.reject
                blockSettings.isForeignPopup -> CallOperation.popup
                else -> CallOperation.none
            }
            CallRecord.CallCategory.yellow ->
                if (if (incoming) blockSettings.isEnabled(BlockSettings.SettingKey.INCOMING_YELLOW) else blockSettings.isOutgoingYellowPopup) CallOperation.popup else CallOperation.none
            CallRecord.CallCategory.telbook ->
                if (blockSettings.isEnabled(if (incoming) BlockSettings.SettingKey.INCOMING_CONTACTS else BlockSettings.SettingKey.OUTGOING_CONTACTS)) CallOperation.popup else CallOperation.none
            CallRecord.CallCategory.unwanted, CallRecord.CallCategory.unknown -> CallOperation.popup
            else -> CallOperation.none
        }
    }

    /** A shown popup counts towards the popup total. */
    fun handle(record: CallRecord) {
        configStore.prefs.setInt(ConfigStore.ConfigKey.POPUP_COUNT, configStore.prefs.getLong(ConfigStore.ConfigKey.POPUP_COUNT, 0L).toInt() + 1)
    }

    /** The number's entry in the phone's contacts, as a telbook record. */
    class ContactStep {
        fun source(record: CallRecord): Maybe<CallRecord> = Maybe.fromCallable {
            val context = AppContextHolder.context
            if (record.phoneNumber.isAnonymous() ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return@fromCallable null
            }
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(record.phoneNumber.stripped))
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@fromCallable null
                record.name = cursor.getString(0) ?: ""
                record.category = CallRecord.CallCategory.telbook
                record
            }
        }
    }

    /** The number's entry in the user's own list (deny, allow, unwanted, ignore). */
    class MyListStep {
        val repository = RecordRepository()

        fun pendingSource(record: CallRecord): Maybe<CallRecord> = repository.fetchFirst(record)
    }

    /** The number's entry among the cached caller ids and the downloaded black list. */
    class CacheStep {
        val repository = LocalRepository()
        val blackList = NumberInfoSource()

        fun source(record: CallRecord): Maybe<CallRecord> =
                blackList.createSource(record).switchIfEmpty(repository.query(record.phoneNumber).firstElement())
    }

    /** The server's caller-id data for the number. */
    class SearchStep {
        val repository = LocalRepository()

        fun search(record: CallRecord, direction: CallDirection): Maybe<CallRecord> =
                repository.fetchWithCache(record, direction).lastElement()
    }

    /**
     * The last step always answers: a number with an international prefix and a country code
     * other than Japan's is foreign, any other unknown.
     */
    class FallbackStep {
        fun source(record: CallRecord): Maybe<CallRecord> = Maybe.fromCallable {
            record.category = if (record.phoneNumber.hasInternationalPrefix && record.phoneNumber.countryCode != "JAPAN") {
                CallRecord.CallCategory.foreign
            } else {
                CallRecord.CallCategory.unknown
            }
            record
        }
    }

    companion object {
        @JvmStatic
        var instance: CallAction? = null
            private set

        /** Creates the one subscriber and registers it on the default bus, once. */
        @JvmStatic
        @Synchronized
        fun register(): CallAction {
            instance?.let { return it }
            val action = CallAction()
            EventBus.getDefault().register(action)
            instance = action
            return action
        }

        /** Stops the steps still running in [steps] (a call's disposables) and forgets them. */
        @JvmStatic
        fun finish(steps: ArrayList<*>) {
            for (step in steps) {
                (step as? io.reactivex.rxjava3.disposables.Disposable)?.dispose()
            }
            steps.clear()
        }
    }
}
