/*
 * Handles the boot-completed and package-replaced broadcasts, re-arming background work and
 * notices after either event. onReceive stores the context and license service in fields, then
 * branches on the action. On boot it restarts call listening, push registration, the photo cache,
 * the data-saver notice and worker schedules. On replacement it also refreshes notification
 * channels, runs a one-time consent migration and starts data migration and status checks. The
 * AGREED_VERSION preference gates the license steps, and DataSaverReceiver is the runtime receiver
 * that the migration registers.
 */
package com.melrovik.tobilaphone.mobile.android.service

import app.license.LicenseService
import app.license.LicenseState
import app.notification.NotificationUtil
import app.notification.PushNotifier
import app.notification.SystemNotifier
import app.push.ServerPushManager
import app.pelralio.PelraLioChecker
import app.migration.MigrationDataSources
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import app.ui3.CrashReporter
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.background.LoginNotifyWorker
import com.melrovik.tobilaphone.mobile.android.background.OverlayPermissionCheckWorker
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState.AppStateKey
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import app.inject.AppContextHolder
import app.background.ContactPhotoCache
import app.background.PhotoCacheSettings
import app.background.BackgroundWorkScheduler
import core.CallStateListenerHolder

//BOOT_COMPLETEDレシーバ
open class OsEventReceiver : BroadcastReceiver() {
    companion object {
        /** The start value read by Dispatcher's kind 11. */
        const val initialValue = 0
    }

    /**
     * Set at the start of every onReceive call, before the action branches run, because the
     * migration's state observer reads this.context later from its own callback.
     */
    lateinit var context :Context
    lateinit var licenseRepository : LicenseService

    /**
     * Final so subclasses cannot change the dispatch; actions other than the two handled below are
     * logged and then ignored.
     */
    final override fun onReceive(context: Context, intent: Intent) {

        // アクションがなければ無視
        val action = intent.action ?: return
        CrashReporter.logInfo("Received: $action")

        //ライセンス情報参照用にセット
        this.context = context
        this.licenseRepository = AppContextHolder.getLicenseService()

        when (action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                CrashReporter.logInfo("boot")
                CallStateListenerHolder.startListening()
                val ldMgr = ServerPushManager()
                // The subscription runs on the IO scheduler, and its empty handlers discard both
                // the result and any error, so boot handling never waits on or fails because of
                // the registration.
                ldMgr.registerDevice().subscribeOn(Schedulers.io()).subscribe({ }, { })
                //権限がすべて許可されている場合はViewHolder画像の永続化キャッシュを作成する
                if (PermissionManager.areAllGroupsGranted()) {
                    ContactPhotoCache.applyCacheAfterDelay()
                }

                // データセーバー状態を確認し、制限がある場合は通知を表示
                val cm = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                cm?.let {
                    // Only the ENABLED status produces a notification; DISABLED and WHITELISTED
                    // leave the app unrestricted, so nothing is shown for them.
                    val restrictBackgroundStatus = it.restrictBackgroundStatus
                    when (restrictBackgroundStatus) {
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> {
                            // 制限なし
                        }
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> {
                            // ホワイトリストに追加済みの時点で制限なし
                        }
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> {
                                //視認するためにデータセーバー制限通知表示
                                SystemNotifier.showSystemNotification(1002, R.string.notification_data_saver_enabled_title, R.string.notification_data_saver_enabled_content)
                        }
                    }
                }

                //ライセンス未ログイン状態だったら(＝ライセンス未発行)、未ログイン通知キャンセルしておく
                val appData    : AppState      = AppState()
                // The default of 0 applies when the key was never written, so the license check
                // below is skipped for such users.
                val levelSaved : Int = appData.prefs.getInt(AppStateKey.AGREED_VERSION, 0)
                if (levelSaved >= 1) {
                    val licenseState = licenseRepository.currentState()
                    CrashReporter.logInfo("Boot completed license check::::" + licenseState.toString())
                    // Only the exact NO_LOGIN state cancels push notifications; every other
                    // license state leaves them in place.
                    if (licenseState == LicenseState.NoLoginState.NO_LOGIN) {
                        //定期的なリマインド通知も終了させる
                        PushNotifier().cancelPushNotifications()
                    }
                }
                //オーバーレイ権限チェックワーカーを登録する
                OverlayPermissionCheckWorker.OverlayPermissionScheduler.schedulePeriodicCheck(context)

                //日常Worker/アラームを再登録
                BackgroundWorkScheduler.rescheduleFromStatus(context)

                Log.d("TPMobile", "BootTask")

            }
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                CrashReporter.logInfo("replace")
                val appData    : AppState      = AppState()
                val agreedData : AppState      = AppState()
                // TODO : ログイン失敗時の通知
                // TODO : 権限取得状況の確認

                // 通知チャネルを最新設定に更新
                NotificationUtil.createChannels()

                // Read before the migration below can raise the value, so a user stored at 0 skips
                // this login check even if the migration then moves them to 1.
                val levelSaved : Int = appData.prefs.getInt(AppStateKey.AGREED_VERSION, 0)

                if (levelSaved >= 1) {
                    //ライセンス未ログイン状態だったら、ここでログイン通知ワーカーを登録
                    if (licenseRepository.currentState() == LicenseState.NoLoginState.NO_LOGIN) {
                        Log.d("TPMobile", "NO LOGIN at App replace")
                        LoginNotifyWorker.LoginNotifyScheduler.scheduleNotification(context)
                    }
                }

                //パーミッションが全許可なら、ここで初期化する
                if (PermissionManager.areAllGroupsGranted()) {
                    ContactPhotoCache.applyCacheAfterDelay()
                }

                // 旧形式の同意フラグを確認する（旧データはBoolean型で保存されている場合がある）
                val appPrefs = agreedData.prefs
                // The flag may be stored either as a Long or as an older Boolean; if reading it as
                // a Long throws, the same key is read again as a Boolean. On the Long path, any
                // value other than 999L counts as agreed.
                val medicalClaimAgreed = try {
                    appPrefs.getLong(AppStateKey.AGREED) != 999L
                } catch (e: Exception) {
                    //SharedPreferencesの値が以前と異なる型だったときはここが実行されるため、型に対応して処理すれば動く
                    val boolValAgreed = appPrefs.getBoolean(AppStateKey.AGREED)
                    boolValAgreed
                }

                if (medicalClaimAgreed) {
                    //メディクレ発動同意でない→同意済みだったユーザは、マイグレーション条件を満たす
                    Log.d("tbltest", "agreed to old")

                    // Re-reads AGREED_VERSION through a fresh AppState, shadowing the outer
                    // appData and levelSaved.
                    val appData    : AppState      = AppState()
                    val levelSaved : Int = appData.prefs.getInt(AppStateKey.AGREED_VERSION, 0)

                    // Writing 1 right after this check makes the block run at most once: the next
                    // update reads 1 and skips it.
                    if(levelSaved == 0) {
                        //ただし、レベルセーブ変数でこのマイグレーションを一度だけ走らせるようにするため、0だったら行う
                        //レベル1ユーザーはスキップされる

                        appData.prefs.put(AppStateKey.AGREED_VERSION, 1) //バージョン1に

                        // 必要に応じて画像キャッシュを更新
                        if (PhotoCacheSettings.isEnabled()) {
                            ContactPhotoCache.refreshCache()
                        }

                        // データセーバーの状態変化を受信するレシーバを登録する
                        context.applicationContext.registerReceiver(DataSaverReceiver(), IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED))

                        // 未ログイン状態ならログイン通知ワーカーを登録する
                        licenseRepository.observeState()
                            .filter { state -> state == LicenseState.NoLoginState.NO_LOGIN }
                            .map { state -> LoginNotifyWorker.LoginNotifyScheduler.scheduleNotification(this.context) }
                            .subscribeOn(Schedulers.io())
                            .subscribe({ }, { })

                    }

                }

                val carrier = MigrationDataSources()
                // Started on the IO scheduler and not awaited, so the steps below run without
                // waiting for the copy to finish.
                carrier.copyToOwnersLater().subscribeOn(Schedulers.io()).subscribe()


                val ioScheduler : Scheduler     = Schedulers.io()
                // This read happens after the migration, so a user just moved from 0 to 1 still
                // gets the notice, while a stored value of 2 or more suppresses it.
                if (appData.prefs.getInt(AppStateKey.AGREED_VERSION, 0) < 2) {
                    //通知表示
                    SystemNotifier.showSystemNotificationRaw(1005, "迷惑SMSを検知できるようになりました！","アプリを起動し、新機能の設定をお願いします。")
                }

                val plusMgr    : PelraLioChecker = PelraLioChecker(context)

                // Only a success handler is given; the status check runs on the IO scheduler
                // chosen above.
                plusMgr.checkStatus().subscribeOn(ioScheduler).subscribe { }


                // 日常Worker/アラームを再登録
                BackgroundWorkScheduler.scheduleKeep(context)

                //オーバーレイ権限チェックワーカーを登録する
                OverlayPermissionCheckWorker.OverlayPermissionScheduler.schedulePeriodicCheck(context)

                // 状態に応じてワーカーを再登録
                BackgroundWorkScheduler.rescheduleFromStatus(context)

                // 同意済みユーザーの報告起算日が未設定なら現在時刻で初期化
                if (appData.prefs.getInt(AppStateKey.AGREED_VERSION, 0) != 0 && appData.prefs.getLong(AppStateKey.REPORT_START_DATE) == 999L) {
                    appData.prefs.setLong(AppStateKey.REPORT_START_DATE, System.currentTimeMillis())
                }

                // 必要に応じて画像キャッシュを更新
                if (PhotoCacheSettings.isEnabled()) {
                    ContactPhotoCache.refreshCache()
                }
            }

        }
    }

    /**
     * Registered on the application context by the one-time migration: shows the data-saver
     * notice when data saver is turned on for the app.
     */
    class DataSaverReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the connectivity service is unavailable the broadcast is ignored; otherwise the
            // same notification as the boot-time check is shown, but only while the status is
            // ENABLED.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
            if (cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                SystemNotifier.showSystemNotification(1002, R.string.notification_data_saver_enabled_title, R.string.notification_data_saver_enabled_content)
            }
        }
    }
}
