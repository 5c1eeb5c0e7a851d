/*
 * A map from step names to done flags, used by CallLogReporter.
 */
package com.melrovik.tobilaphone.mobile.android.phone

import java.util.HashMap

class BooleanStateMap : HashMap<String, Boolean>()
