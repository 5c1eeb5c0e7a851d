package app.inject

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.melrovik.tobilaphone.mobile.android.model.AppDatabase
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
}
