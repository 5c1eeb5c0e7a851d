package app.routing

import android.content.Context
import android.content.Intent
import com.melrovik.tobilaphone.mobile.android.activity.AuHistoriesActivity
import com.melrovik.tobilaphone.mobile.android.model.CallRecord

/**
 * The screen a notification asked for. TPSplashActivity records it; StartupNavigationStep opens it
 * once every startup step has passed.
 */
object AppRoute {
    enum class Route {
        DEFAULT,
        HISTORIES,
        MONTHLY_REPORT,
        HISTORY_SMS
    }

    @JvmStatic
    var pendingRoute: Route = Route.DEFAULT

    /** The call the popup was about (POP_UP), opened with the histories. */
    @JvmStatic
    var historyExtra: CallRecord? = null

    /** The call histories, carrying the popup's number. */
    @JvmStatic
    fun createIntent(context: Context, record: CallRecord?): Intent {
        val intent = Intent(context, AuHistoriesActivity::class.java)
        if (record != null) {
            intent.putExtra("PHONENUMBER", record.phoneNumber)
        }
        return intent
    }
}
