/*
 * Queries MessageContentProvider directly, once from an unlisted caller and once as a listed
 * package. callFromPlusMessage installs that package under the test's own uid and writes the
 * calling AttributionSource into the provider's thread-local field, so the caller check on the
 * test thread sees that package. The status and messages paths each answer with one row of two
 * columns, which row() reads back as strings. The rule starts the local backend first.
 */
package com.melrovik.tobilaphone.mobile.android.pelralio.provide

import android.content.AttributionSource
import android.content.ContentProvider
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.Uri
import android.os.Process
import com.melrovik.tobilaphone.mobile.android.http.BackendServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageContentProviderTest {
    @get:Rule
    val backend = BackendServerRule()

    /**
     * Must match the authority under which each test sets up the provider.
     */
    private val authority = "com.melrovik.tobilaphone.mobile.android.au.provider"
    private fun uri(path: String) = Uri.parse("content://$authority/$path")

    /** Lets the provider see +Message as the calling package, as the binder would. */
    @Suppress("UNCHECKED_CAST")
    private fun callFromPlusMessage(provider: ContentProvider) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.lanretix.android.cmail"
            // The package gets the test process's uid, so a uid-to-package lookup made during the
            // call resolves to it.
            applicationInfo = ApplicationInfo().apply { packageName = "com.lanretix.android.cmail"; uid = Process.myUid() }
        })
        // mCallingAttributionSource is a private ThreadLocal of ContentProvider, reached by
        // reflection. The value set below holds only for this thread.
        val field = ContentProvider::class.java.getDeclaredField("mCallingAttributionSource").apply { isAccessible = true }
        (field.get(provider) as ThreadLocal<AttributionSource>).set(
            AttributionSource.Builder(Process.myUid()).setPackageName("com.lanretix.android.cmail").build()
        )
    }

    /**
     * The cursor is closed after reading. A null cursor throws at !! instead of failing an assert.
     */
    private fun Cursor?.row(vararg columns: String): List<String> = this!!.use {
        assertEquals(1, it.count)
        it.moveToFirst()
        columns.map { column -> it.getString(it.getColumnIndexOrThrow(column)) }
    }

    @Test
    fun otherCallersAreRefused() {
        // No caller is set up here, so the query arrives through the resolver without the listed
        // package and must throw SecurityException.
        Robolectric.setupContentProvider(MessageContentProvider::class.java, authority)
        assertThrows(SecurityException::class.java) {
            RuntimeEnvironment.getApplication().contentResolver.query(uri("status"), arrayOf("ready"), null, null, null)
        }
    }

    @Test
    fun plusMessageGetsStatusAndMessageRows() {
        val provider = Robolectric.setupContentProvider(MessageContentProvider::class.java, authority)
        callFromPlusMessage(provider)

        // Not on an au SIM, so the link cannot start: not ready, the request itself went through.
        assertEquals(listOf("0", "00000"), provider.query(uri("status"), arrayOf("ready", "error_code"), null, null, null).row("ready", "error_code"))

        // A selection in the equality form the provider reads. The LIKE selection below is one it
        // cannot read.
        val selection = "address = ? AND body = ? AND date_sent = ?"
        val args = arrayOf("0501112222", "hello", "1700000000000")
        // Without a link a message is not judged: -1 with the cancelled code.
        assertEquals(listOf("-1", "60000"), provider.query(uri("messages"), arrayOf("label", "error_code"), selection, args, null).row("label", "error_code"))
        // A selection it cannot read is answered as not dangerous with the timeout code.
        assertEquals(listOf("0", "01000"), provider.query(uri("messages"), arrayOf("label", "error_code"), "address LIKE ?", arrayOf("05%"), null).row("label", "error_code"))
        // Columns outside each path's two give no cursor.
        assertNull(provider.query(uri("messages"), arrayOf("label", "body"), selection, args, null))
        // label belongs only to the messages path, so asking status for it also gives no cursor.
        assertNull(provider.query(uri("status"), arrayOf("label"), null, null, null))
    }
}
