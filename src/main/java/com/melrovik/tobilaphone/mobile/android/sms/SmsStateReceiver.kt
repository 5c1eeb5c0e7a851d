/*
 * Handles incoming SMS broadcasts. Messages are processed only when the build is not free, an API
 * key is stored, SMS permission is granted and the license reports paid or trial. The message
 * parts are then merged by sender, and each merged mail runs through its own reactive chain. That
 * chain counts the SMS in the monthly report, checks it for junk, counts junk hits and files a
 * request through the task bridge. On the main thread it may show an overlay popup and then posts
 * a detection notification.
 */
package com.melrovik.tobilaphone.mobile.android.sms

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.provider.Telephony
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import app.background.ErrorLogger
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import app.license.ApiKeyManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.license.SubscriptionManager
import app.notification.DetectionNotifier
import app.notification.NotificationUtil
import app.pelralio.PelraLioChecker
import app.call.popup.JunkSmsPopup2
import app.call.popup.PopupConstants
import app.call.popup.PopupManager
import store.ContactStore
import app.sms.Mail
import app.sms.SmsCheckRepository
import app.support.TaskBridge
import java.util.Calendar
import java.util.Objects

class SmsStateReceiver : BroadcastReceiver() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * All four gate values are computed before the combined check, so the key store, permission
     * manager and license service are queried even for a free build.
     */
    @SuppressLint("CheckResult")
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action or a null context returns before any setting or license is read.
        if (intent?.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        if (context == null) return

        val isPremium = !AppConfigHolder.config.isFree
        val hasApiKey = ApiKeyManager(0).getStoredApiKey().length > 0
        val hasSmsPermission = PermissionManager.isSmsGranted()

        val licenseState = AppContextHolder.getLicenseService()
            .stateForRemaining(SubscriptionManager.trialWindowMillis)
        Objects.toString(licenseState)

        // Every gate must pass; otherwise the message is left unprocessed.
        if (!isPremium || !hasApiKey || !hasSmsPermission || !licenseState.isPaidOrTrial) return
        checkMessages(context, intent)
    }

    /**
     * Counts and checks the messages of an SMS broadcast that passed the gates.
     */
    @SuppressLint("CheckResult")
    fun checkMessages(context: Context, intent: Intent) {
        // The Calendar is captured once per broadcast, so both report updates use the year and
        // month when the broadcast was handled, not the message timestamp.
        val contactStore = ContactStore()
        val taskBridge = TaskBridge(4)
        val calendar = Calendar.getInstance()

        // A null or empty PDU array yields an empty list, so nothing is counted or checked. A
        // missing address or body becomes an empty string, and a zero timestamp is replaced by the
        // current time.
        val mails = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            ?.takeUnless { it.isEmpty() }
            ?.map {
                Mail(
                    AppConfigHolder.config.appId,
                    "sms",
                    it.originatingAddress ?: "",
                    it.originatingAddress ?: "",
                    subject = null,
                    body = it.messageBody ?: "",
                    displayBody = it.displayMessageBody ?: "",
                    timestampMills = if (it.timestampMillis == 0L) System.currentTimeMillis() else it.timestampMillis,
                )
            }
            // Multipart messages from the same sender are joined into one mail
            ?.groupBy { it.sender }
            ?.mapValues { (_, value) ->
                value.reduce { sender, mail ->
                    val subject = sender.subject
                    // The accumulator keeps the first part's sender, subject and timestamp and
                    // appends each later part's bodies in broadcast order, so parts "A", "B", "C"
                    // from one number become a single mail with body "ABC".
                    val body = sender.body
                    val displayBody = sender.displayBody
                    Mail(
                        sender.mailerId,
                        sender.protocol,
                        sender.sender,
                        sender.displaySender,
                        subject = subject,
                        body = body + mail.body,
                        displayBody = displayBody + mail.displayBody,
                        timestampMills = sender.timestampMills,
                    )
                }
            }?.values?.toList() ?: emptyList()

        // Each mail gets an independent subscription, so one failure is logged without stopping
        // the others. Work runs on the io scheduler and the subscriber runs on the main thread. An
        // item reaches the subscriber only if checkMail emits, both report and request steps
        // succeed, and observeLinked emits false.
        mails.forEach { mail ->
            contactStore.updateMonthlyReport(
                MonthlyReport(
                    year = calendar.get(Calendar.YEAR),
                    month = calendar.get(Calendar.MONTH),
                    totalSms = 1,
                ),
            ).flatMapMaybe {
                // An empty result completes this mail's chain here, so the total-SMS count stays
                // but the junk count, request, popup and notification are skipped.
                SmsCheckRepository.checkMail(mail)
            }.flatMapSingle { sms ->
                contactStore.updateMonthlyReport(
                    MonthlyReport(
                        year = calendar.get(Calendar.YEAR),
                        month = calendar.get(Calendar.MONTH),
                        junkSms = 1,
                    ),
                ).map { sms }
            }.flatMapSingle { sms ->
                taskBridge.createJunkSmsRequest(sms).map { sms }
            }.flatMap { sms ->
                PelraLioChecker(context).observeLinked().filter { !it }.map { sms }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { sms: SmsMessage2 ->
                        if (PopupManager.appDataKeys.prefs.getLong(BlockSettings.SettingKey.BLACK_SMS, 1).toInt() == 1) {
                            // Reached only when the BLACK_SMS setting reads 1, which is also its
                            // default. The current popup is stopped before the overlay check, so
                            // without overlay permission it is dismissed and nothing replaces it.
                            val popup = PopupManager.currentPopup
                            popup?.stop()
                            if (Settings.canDrawOverlays(AppContextHolder.context)) {
                                val newPopup = JunkSmsPopup2(
                                    PopupConstants.application,
                                    sms,
                                )
                                // Registering the popup as current before starting it lets the
                                // next junk SMS stop it.
                                PopupManager.currentPopup = newPopup
                                newPopup.refresh()
                                PopupManager.currentPopup?.start()
                                // The count is read as a long and written back as an int plus one,
                                // so a stored 4 becomes 5 after each popup shown.
                                PopupManager.appDataModel.prefs.putInt(
                                    ConfigStore.ConfigKey.POPUP_COUNT,
                                    PopupManager.appDataModel.prefs.getLong(
                                        ConfigStore.ConfigKey.POPUP_COUNT,
                                        0,
                                    ).toInt() + 1,
                                )
                            }
                        }
                        // The notification is posted whether or not a popup appeared. Its title is
                        // the junk-number label followed by the sender's raw input in parentheses.
                        val notifier = DetectionNotifier()
                        val message = NotificationUtil.context.getString(
                            R.string.NotificationSmsAlertMsg,
                        )
                        notifier.showDetectionNotification(
                            NotificationUtil.context.getString(
                                R.string.smartlist_junk_number,
                            )
                                    + "(${sms.toNumber().rawInput})",
                            message,
                            false,
                        )
                    },
                    { ErrorLogger.instance(it) },
                )
        }
    }
}
