/*
 * Common base for the app's screens. On creation it sets up edge-to-edge handling on Android 15
 * and later, fetches the shared permission and licence services, and clears any popup. On each
 * resume it cancels notifications. For screens whose requiresLicense is true, it then sends the
 * user back to the splash screen unless the licence is paid or in trial, all permission groups are
 * granted and overlay drawing is allowed. When all three checks pass, it starts a background link
 * check whose result and error are both discarded.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.call.popup.PopupManager
import app.license.LicenseService
import app.license.SubscriptionManager
import app.notification.PushNotifier
import app.notification.NotificationUtil
import app.pelralio.PelraLioChecker
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.inject.AppContextHolder

abstract class BaseActivity : AppCompatActivity() {
    enum class InsetTarget {
        Margin,
        Padding
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var licenseManager: LicenseService

    /**
     * Subclasses state the licence requirement as this property, as [requiresLicense] function, or
     * (the main menu, history detail and FAQ) as [adEnabled]; each form feeds the next.
     */
    open val requiresLicense: Boolean
        get() = requiresLicense()

    open fun requiresLicense(): Boolean = adEnabled

    open val adEnabled: Boolean = false

    /**
     * Also assigned in onCreate, and onResume reads its context for the overlay check.
     */
    lateinit var permissionManager: PermissionManager

    open fun returnToSplash(){
        navigateToSplash()
    }

    /**
     * finish runs first so this screen leaves the stack, and CLEAR_TOP also removes any screens
     * above an existing splash instance.
     */
    fun navigateToSplash() {
        finish()
        val intent: Intent = Intent(this, TPSplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // API 35 is Android 15, where apps are drawn edge-to-edge.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow()?.let { window ->
                CompatUtils.disableNavigationBarContrast(window)
                window.getDecorView().setOnApplyWindowInsetsListener(WindowInsetsListener(this))
            }
        }
        super.onCreate(savedInstanceState)
        permissionManager = AppContextHolder.permissionManager
        licenseManager = AppContextHolder.getLicenseService()
        PopupManager.clearPopup()
    }

    @SuppressLint("CheckResult")
    public override fun onResume() {
        super.onResume()
        NotificationUtil.cancelSystemNotifications()
        PushNotifier().cancelPushNotifications()
        if (!requiresLicense) return

        // Without an active license, granted permissions and the overlay permission, start over from the splash screen.
        val state = licenseManager.stateForRemaining(SubscriptionManager.trialWindowMillis)
        if (!state.isPaidOrTrial) {
            navigateToSplash()
            return
        }
        if (!PermissionManager.areAllGroupsGranted()) {
            navigateToSplash()
            return
        }

        if (!Settings.canDrawOverlays(permissionManager.context)) {
            navigateToSplash()
            return
        }

        PelraLioChecker(this).observeLinked()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BooleanCallback, ThrowableCallback)
    }

    /**
     * Empty callbacks, so the outcome of the link check has no effect on the screen.
     */
    object BooleanCallback : (Boolean) -> Unit {
        override fun invoke(t: Boolean) {
        }
    }

    object ThrowableCallback : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
        }
    }
}
