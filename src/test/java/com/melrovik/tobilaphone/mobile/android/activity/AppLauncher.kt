package com.melrovik.tobilaphone.mobile.android.activity

import android.app.Activity
import android.app.Dialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import app.prefs.PreferenceStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Paths

/**
 * The start command (README): Robolectric hosts the app as Android would. The manifest's
 * application (AuApplication) and providers are created, the server stand-in runs on a loopback port that the
 * host setting points at, the MAIN/LAUNCHER activity is started through the PackageManager, and
 * every screen it opens in turn is started too. Each screen's and dialog's texts are printed.
 * Its name is outside Surefire's test pattern, so only `-Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val server = BackendServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/server/data.json"))
        server.start()
        try {
            PreferenceStore.setHostName("http://localhost:" + server.port)
            val app = RuntimeEnvironment.getApplication()
            startProviders(app)
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            var intent: Intent? = Intent(main).setClassName(app, launcher.name)
            val shown = HashSet<Dialog>()
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(activity.mainLooper).idle()
                println("=== ${cls.simpleName}${if (activity.isFinishing) " (finished)" else ""} ===")
                printTexts(activity.window.decorView, "    ")
                for (dialog in ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing && shown.add(dialog)) {
                        println("  --- dialog ---")
                        printTexts(dialog.window!!.decorView, "    ")
                    }
                }
                intent = shadowOf(activity).nextStartedActivity
            }
        } finally {
            server.stop()
        }
    }

    companion object {
        /**
         * What a process start does and Robolectric leaves out: the manifest's providers are
         * created, androidx.startup's among them, which sets up WorkManager. The singletons that a
         * new process has fresh are cleared first.
         */
        fun startProviders(app: Application) {
            for ((cls, field) in listOf(WorkManagerImpl::class.java to "sDefaultInstance",
                    WorkManagerImpl::class.java to "sDelegatedInstance", AppInitializer::class.java to "sInstance")) {
                cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
            }
            for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
                app.contentResolver.acquireContentProviderClient(provider.authority)!!.close()
            }
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent[${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
