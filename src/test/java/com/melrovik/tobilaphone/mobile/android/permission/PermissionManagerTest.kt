/*
 * Grants and revokes permissions on the shadow application to check PermissionManager's group
 * checks. One permission from each group passes hasGrantedPermissionInEachGroup but not
 * areAllGroupsGranted, which needs every permission that getAllPermissions lists. Revoking the SMS
 * receive permission afterwards turns off both isSmsGranted and the all-groups check.
 */
package com.melrovik.tobilaphone.mobile.android.permission

import android.app.Application
import app.inject.AppContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionManagerTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // PermissionManager is called without a context, so the test application is put in
        // AppContextHolder before any check.
        AppContextHolder.context = app
    }

    @Test
    fun everyGroupMustBeGrantedInFull() {
        // Nothing is granted at the start, so both checks are false.
        assertFalse(PermissionManager.areAllGroupsGranted())
        assertFalse(PermissionManager.hasGrantedPermissionInEachGroup())

        // One permission of each group is enough for the "asked before" check, not for the gate.
        shadowOf(app).grantPermissions(
            "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS",
            "android.permission.READ_CALL_LOG", "android.permission.RECEIVE_SMS",
            "android.permission.POST_NOTIFICATIONS"
        )
        assertTrue(PermissionManager.hasGrantedPermissionInEachGroup())
        assertFalse(PermissionManager.areAllGroupsGranted())

        // getAllPermissions yields untyped items, which are cast to String for grantPermissions.
        val all = PermissionManager.getAllPermissions().map { it as String }.toTypedArray()
        shadowOf(app).grantPermissions(*all)
        assertTrue(PermissionManager.areAllGroupsGranted())

        // After a full grant, denying one permission is enough to turn the all-groups check off
        // again.
        shadowOf(app).denyPermissions("android.permission.RECEIVE_SMS")
        assertFalse(PermissionManager.isSmsGranted())
        assertFalse(PermissionManager.areAllGroupsGranted())
    }
}
