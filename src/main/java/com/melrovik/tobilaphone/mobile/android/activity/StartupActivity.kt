/*
 * Runs the start-up sequence as a fixed, ordered array of steps, one at a time. advance() moves
 * stepIndex forward past every step that reports itself completed and starts the first one that is
 * not. Each step receives this activity, and advance is public. Results from started activities
 * are held in pendingResult until onPostResume and then passed to the current step. Permission
 * results go straight to the current step when they arrive.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import setup.StartupCheckStep
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.startup.AgreementStep
import app.startup.AuthStep
import app.startup.CallRedirectionStep
import app.startup.CallScreeningStep
import app.startup.DataSaverStep
import app.startup.DoorPaintingStep
import app.startup.LinkedStartupPresenter
import app.startup.OverlayPermissionStep
import app.startup.PermissionStep
import app.startup.PushPermissionStep
import app.startup.ResultCallback
import app.startup.StartupNavigationStep
import app.startup.StartupPresenter
import app.startup.StartupStep
import app.startup.StepProvider
import app.startup.TutorialStep
import app.startup.UserDataAgreementStep
import app.report.ReportTask
import core.TrueFilterStep
import insets.InsetsListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.AppState
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import com.melrovik.tobilaphone.mobile.android.permission.PermissionResults

/**
 * スタート画面
 */
open class StartupActivity : BaseActivity(), StepProvider {

    /**
     * The order of this array is the order the steps run in, and stepIndex indexes into it.
     */
    internal lateinit var steps: Array<StartupStep>

    /**
     * Holds a result from onActivityResult until onPostResume, after the activity and its
     * fragments have resumed.
     */
    private var pendingResult: ActivityResultData? = null

    /**
     * Starting at -1 means the first advance() lands on index 0.
     */
    internal var stepIndex = -1

    val appData = BlockSettings()

    /**
     * Throws if called while stepIndex is still -1 or after it has moved past the last step.
     */
    override fun getStep(): StartupStep = steps[stepIndex]

    lateinit var permissionHelper: ConfigStore

    override val requiresLicense: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loader)

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "startupScreen", null)

        permissionHelper = ConfigStore()

        // This AppState is passed only to ReportTask.
        val appState = AppState()

        // window insets
        val root = findViewById<View>(R.id.frame)
        if (Build.VERSION.SDK_INT >= 35 && root != null) {
            ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(BaseActivity.InsetTarget.Margin, 20))
        }

        // ステップ定義
        steps = arrayOf(
            DoorPaintingStep(this),
            TutorialStep(this),
            UserDataAgreementStep(this),
            AgreementStep(this),

            DataSaverStep(this),

            ReportTask(this, appState),
            PushPermissionStep(this),
            PermissionStep(this),
            CallScreeningStep(this),

            OverlayPermissionStep(this),

            CallRedirectionStep(this, appData),

            TrueFilterStep(this),

            StartupPresenter(this),

            AuthStep(this),
            StartupCheckStep(this),
            LinkedStartupPresenter(this),

            StartupNavigationStep(this)
        )

        // Example: if DoorPaintingStep and TutorialStep already report completed, advance goes
        // from -1 to 0, skips 0 and 1, and starts UserDataAgreementStep at index 2.
        advance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only one result is kept, so a second call before onPostResume replaces the first; the
        // data Intent is dropped.
        pendingResult = ActivityResultData()
        pendingResult?.let {
            it.requestCode = requestCode
            it.resultCode = resultCode
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        val data = pendingResult
        if (data != null) {

            // 要求されたプロセスの結果

            if (data.requestCode != getStep().requestCode) {
                // A result whose request code differs from the current step's closes the whole
                // start-up screen instead of being ignored.
                pendingResult = null
                finish()
                return
            }

            // A step that does not implement ResultCallback is skipped, whatever the result code.
            if (getStep() !is ResultCallback) {
                pendingResult = null
                getStep().skip()
                return
            }
            (getStep() as ResultCallback).onResult(
                pendingResult!!.resultCode
            )
            // Clearing the result stops a later resume from delivering it again.
            pendingResult = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val result = PermissionResults(requestCode, permissions, grantResults)

        // Any code other than 3720 skips the current step; for 3720 the current step must
        // implement PermissionCallback, or the cast throws.
        if (result.requestCode != 3720) {
            getStep().skip()
        } else {

            (getStep() as PermissionCallback).onPermissionResult(result)
        }
    }

    /**
     * Precondition: some step at or after the new index must not be completed; otherwise getStep()
     * runs past the end of the array and throws.
     */
    fun advance() {

        stepIndex++;
        while (getStep().isCompleted()) {

            getStep().toString()

            stepIndex++;
        }

        getStep().toString()
        getStep().start()
    }

    /**
     * Both fields start at 0 until onActivityResult fills them.
     */
    internal class ActivityResultData {
        var resultCode = 0
        var requestCode = 0
    }

    /**
     * Must be implemented by whichever step is current when a result with request code 3720
     * arrives.
     */
    internal interface PermissionCallback {
        fun onPermissionResult(result: PermissionResults?)
    }
}
