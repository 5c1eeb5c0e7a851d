/*
 * Handles each call record from an Rx stream. It resolves an operation for the record, gives the
 * search info and operation to the call-log reporter, then clears any popup and acts on the
 * operation. A reject first tries to block the call: through the screening callback when one is
 * given, or otherwise after a context task when the end-call switch is enabled. A successful block
 * shows the detection result and raises the stored auto-block count. Otherwise the popup is shown
 * and the service handles the call, unless a rejected caller is anonymous.
 */
package app.calls

import app.call.popup.PopupManager
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord.CallCategory
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.ConfigKey
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.Switch
import com.melrovik.tobilaphone.mobile.android.phone.CallAction
import com.melrovik.tobilaphone.mobile.android.phone.CallAction.CallDirection
import com.melrovik.tobilaphone.mobile.android.phone.CallAction.CallOperation
import com.melrovik.tobilaphone.mobile.android.phone.CallLogReporter
import com.melrovik.tobilaphone.mobile.android.phone.DummyForegroundService
import com.melrovik.tobilaphone.mobile.android.phone.MyCallScreeningService.ScreeningCallback
import app.inject.AppContextHolder
import io.reactivex.rxjava3.functions.Consumer
import task.ContextTask

/**
 * 处理通话事件消费
 */
class CallEventConsumer(private val service: CallAction, private val listener: CallDirection,
                        private val reporter: CallLogReporter, private val screeningCallback: ScreeningCallback?) : Consumer<CallRecord> {
    override fun accept(defined: CallRecord) {
        DummyForegroundService.refresh()
        val action = service.resolve(defined, listener)

        reporter.onSearchInfo(defined.name, defined.category, defined.resolved, defined.synced)
        reporter.callAction = action
        reporter.pendingSteps["operation"] = true
        reporter.reportIfComplete()

        PopupManager.clearPopup()
        when(action) {
            CallOperation.reject -> {
                // With more than one active call, a reject stops here and none of the calls is
                // touched.
                if (service.activeCalls.size > 1) {
                    return
                }

                val info = reporter.callInfo
                if (screeningCallback == null) {
                    // 无来电筛选回调时
                    val task = ContextTask()
                    task.context = AppContextHolder.context
                    task.run(200)
                    task.context = null
                    // The switch reads as unknown when the key is missing. Only enable counts as
                    // blocked; any other value falls through to the anonymous check and popup.
                    if (Switch.fromInt(service.configStore.prefs.getLong(ConfigKey.CAN_END_CALL, Switch.unknown.integer.toLong()).toInt()) == Switch.enable) {
                        service.detectionNotifier.showDetectionResult(info)
                        // The counter is read as a Long and written with setInt. A missing key
                        // starts at 0, so the first block stores 1.
                        service.configStore.prefs.setInt(ConfigKey.AUTO_BLOCK_COUNT, service.configStore.prefs.getLong(ConfigKey.AUTO_BLOCK_COUNT, 0L).toInt() + 1)
                        return
                    }
                } else if (screeningCallback.tryReject()) {
                    service.detectionNotifier.showDetectionResult(info)
                    service.configStore.prefs.setInt(ConfigKey.AUTO_BLOCK_COUNT, service.configStore.prefs.getLong(ConfigKey.AUTO_BLOCK_COUNT, 0L).toInt() + 1)
                    return
                }

                // Anonymous callers that were not blocked get no popup and no handling.
                if (info.category == CallCategory.anonymous) {
                    return
                }

                PopupManager.showPopup(reporter)
                service.handle(info)
            }
            CallOperation.popup -> {
                PopupManager.showPopup(reporter)
                // This case passes the incoming record, while the reject path passes
                // reporter.callInfo.
                service.handle(defined)
            }
            else -> { }
        }
    }
}
