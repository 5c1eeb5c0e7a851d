/*
 * Checks RoleChecker against the shadow RoleManager. isRoleHeld turns true only once call
 * redirection is actually held, and isRoleHeldCompat stays false until call screening is held too.
 */
package com.melrovik.tobilaphone.mobile.android.model.appdata

import android.app.role.RoleManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoleCheckerTest {
    @Test
    fun redirectionAndScreeningRolesCountOnlyWhenHeld() {
        val context = RuntimeEnvironment.getApplication()
        val roles = shadowOf(context.getSystemService(RoleManager::class.java))
        val checker = RoleChecker(context)
        assertFalse(checker.isRoleHeld())
        roles.addAvailableRole(RoleManager.ROLE_CALL_REDIRECTION)
        // A role that is available but not held still counts as not held.
        assertFalse(checker.isRoleHeld())
        roles.addHeldRole(RoleManager.ROLE_CALL_REDIRECTION)
        assertTrue(checker.isRoleHeld())

        // Holding only the redirection role is not enough for isRoleHeldCompat.
        assertFalse(checker.isRoleHeldCompat())
        roles.addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        assertTrue(checker.isRoleHeldCompat())
    }
}
