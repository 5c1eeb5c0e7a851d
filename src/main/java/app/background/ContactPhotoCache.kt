package app.background

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import app.inject.AppContextHolder
import java.io.File

/** Whether the contact photo cache may be built: it reads contacts. */
object PhotoCacheSettings {
    fun isEnabled(): Boolean =
        AppContextHolder.context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}

/**
 * The persisted cache of contact thumbnails the list rows show: one file per contact id under
 * cacheDir/contact_photos, rebuilt off the main thread.
 */
object ContactPhotoCache {
    private const val DELAY_MILLIS = 5000L

    val directory: File get() = File(AppContextHolder.context.cacheDir, "contact_photos")

    fun applyCacheAfterDelay() {
        Handler(Looper.getMainLooper()).postDelayed({ refreshCache() }, DELAY_MILLIS)
    }

    fun refreshCache() {
        Thread { build() }.start()
    }

    @Synchronized
    fun build() {
        if (!PhotoCacheSettings.isEnabled()) return
        val resolver = AppContextHolder.context.contentResolver
        directory.mkdirs()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val uri = cursor.getString(1) ?: continue
                val bytes = resolver.openInputStream(android.net.Uri.parse(uri))?.use { it.readBytes() } ?: continue
                File(directory, cursor.getLong(0).toString()).writeBytes(bytes)
            }
        }
    }
}
