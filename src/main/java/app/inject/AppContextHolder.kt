package app.inject

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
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
}
