/*
 * Checks how LoLaErrorInfo.fromException maps library exceptions to LoLaErrorCodes entries, and
 * how LoLaStorageErrorInfo maps the same exceptions for storage calls. It also checks how an
 * entry's toResult builds the numeric code and user message. The second argument to fromException
 * is a two-character host code, and it can change the entry chosen for the same server error text.
 */
package app.lola.error

import com.lanretix.android.lola.secure.exception.NoTokenException
import com.lanretix.android.lola.secure.exception.RequestException
import com.lanretix.android.lola.secure.exception.SecureStorageException
import com.lanretix.android.lola.secure.exception.ServerException
import com.lanretix.android.lola.secure.exception.UnexpectedException
import com.lanretix.android.lola.secure.exception.UnexpectedServerException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoLaErrorInfoTest {

    @Test
    fun serverErrorsMapByCodeAndHost() {
        // The same server text HNY30001 maps to the relogin entry under host "05" but to the
        // default server error under "03". For host "03", the texts HNY41004 and HNY50003 map as
        // shown.
        assertSame(LoLaErrorCodes.SESSION_EXPIRED_RELOGIN, LoLaErrorInfo.fromException(ServerException("HNY30001"), "05"))
        assertSame(LoLaErrorCodes.DEFAULT_SERVER_ERROR, LoLaErrorInfo.fromException(ServerException("HNY30001"), "03"))
        assertSame(LoLaErrorCodes.SESSION_EXPIRED_RELOGIN, LoLaErrorInfo.fromException(ServerException("HNY41004"), "03"))
        assertSame(LoLaErrorCodes.CLOCK_CHANGED_ERROR, LoLaErrorInfo.fromException(ServerException("HNY50003"), "03"))
    }

    @Test
    fun otherExceptionsMapToTheirCodes() {
        // Request errors and unexpected server errors share code 53. A secure-storage error gives
        // 55 and a missing token gives 56.
        assertEquals(53, LoLaErrorInfo.fromException(RequestException("x"), "03").code)
        assertEquals(53, LoLaErrorInfo.fromException(UnexpectedServerException(4), "03").code)
        assertEquals(55, LoLaErrorInfo.fromException(SecureStorageException(3), "03").code)
        assertEquals(56, LoLaErrorInfo.fromException(NoTokenException("x"), "03").code)
        // In these two cases, UnexpectedException's second argument picks the entry: 1 gives
        // SERVER_ERROR_09 and 0 gives SERVER_ERROR_10.
        assertSame(LoLaErrorCodes.SERVER_ERROR_09, LoLaErrorInfo.fromException(UnexpectedException(2, 1), "03"))
        assertSame(LoLaErrorCodes.SERVER_ERROR_10, LoLaErrorInfo.fromException(UnexpectedException(2, 0), "03"))
    }

    @Test
    fun resultCarriesCodeAndMessage() {
        val event = LoLaErrorCodes.LOGIN_CANCELLED_57.toResult("02", null)
        assertEquals(57, event.code)
        // The parenthesised suffix is the host "02" followed by the code zero-padded to four
        // digits, 020057.
        assertEquals("ログイン操作がキャンセルされました。(020057)", event.message)
        // When a detail string is given, it takes the place of the host-and-code suffix inside the
        // parentheses.
        assertEquals("システムエラーが発生しました。(E1)", LoLaErrorCodes.SERVER_ERROR_00.toResult("05", "E1").message)
    }

    @Test
    fun storageErrorsMapAndSuccessHasNoText() {
        // The storage mapping differs from fromException: the SecureStorageException that gives 55
        // there gives SYSTEM_ERROR_10 here.
        assertSame(LoLaErrorCodes.SYSTEM_ERROR_10, LoLaStorageErrorInfo.fromException(SecureStorageException(3)))
        assertSame(LoLaErrorCodes.SYSTEM_ERROR_8, LoLaStorageErrorInfo.fromException(UnexpectedException(1, 0)))
        val ok = LoLaErrorCodes.DEFAULT_SUCCESS.toResult("00")
        assertEquals(0, ok.code)
        // The success entry carries code 0 and an empty message, so no text is shown for it.
        assertEquals("", ok.message)
    }
}
