/*
 * Checks that BlockedNumberViewModel lists only denied entries from the my-list table, newest
 * modification first, labelled with the entry name. The table is cleared and seeded directly
 * through an Orma session. createBlockedFlow is then awaited and the main looper idled so that
 * nuisanceNumbers holds its value.
 */
package app.viewmodel

import android.os.Looper
import app.inject.AppContextHolder
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberTable
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlockedNumberViewModelTest {
    /**
     * Builds a list entry whose input and normalized numbers match and whose name is derived from
     * the number, so each label can be checked.
     */
    private fun entry(number: String, flag: RegisterInfo.RegisterInfoFlag, modified: Long) = RegisterInfo().apply {
        inputNumber = number
        normalizedNumber = number
        name = "name $number"
        setFlag(flag)
        this.modified = modified
    }

    @Test
    fun denyListHoldsTheDeniedNumbersNewestFirst() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val db = AppContextHolder.database
        // Clearing first keeps rows left in the shared database by other tests out of the result.
        db.connection.delete(MyListNumberTable.INSTANCE, null, null)
        val saver = db.createSession()
        saver.upsert(entry("0312345678", RegisterInfo.RegisterInfoFlag.deny, 1000L))
        saver.upsert(entry("0398765432", RegisterInfo.RegisterInfoFlag.allow, 2000L))
        saver.upsert(entry("0311112222", RegisterInfo.RegisterInfoFlag.deny, 3000L))

        val viewModel = BlockedNumberViewModel(ConfigStore())
        viewModel.createBlockedFlow().blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = viewModel.nuisanceNumbers.value!!
        // Of three rows, the allow entry is dropped and the two deny entries are ordered by
        // modified, 3000 before 1000.
        assertEquals(listOf("0311112222", "0312345678"), rows.map { it.number })
        assertEquals("name 0311112222", rows[0].label)
    }
}
