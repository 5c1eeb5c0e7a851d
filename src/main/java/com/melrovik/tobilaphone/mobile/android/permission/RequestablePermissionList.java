/*
 * Typed list of permission-name strings that PermissionRequester fills once at class load.
 */
package com.melrovik.tobilaphone.mobile.android.permission;

import java.util.ArrayList;

public final class RequestablePermissionList extends ArrayList<String> {
}
