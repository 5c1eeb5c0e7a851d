package app.inject

import android.content.Context
import android.graphics.drawable.Drawable
import app.license.SubscriptionManager
import androidx.core.content.ContextCompat
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
import com.melrovik.tobilaphone.mobile.android.model.appdata.RoleChecker
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import preferences.PreferenceEditor

/**
 * The application context and the shared stores reached through it. AuApplication sets [context]
 * first thing in onCreate.
 */
object AppContextHolder {
    lateinit var context: Context

    /** The named SharedPreferences file, keyed by enum names. */
    @JvmStatic
    fun getPreferences(name: String): PreferenceEditor =
        PreferenceEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** The app's database, opened on first use; a new database file gets all its tables. */
    @JvmStatic
    val database: AppDatabase by lazy { AppDatabase.Builder(context).build() }

    /** The app's runtime-permission and role checks, over the application context. */
    @JvmStatic
    val permissionManager: PermissionManager by lazy { PermissionManager(context) }

    @JvmStatic
    val roleChecker: RoleChecker by lazy { RoleChecker(context) }

    private val service: SubscriptionManager by lazy { SubscriptionManager() }

    /** The app's one licence service, created on first use. */
    @JvmStatic
    fun getLicenseService(): SubscriptionManager = service
}
