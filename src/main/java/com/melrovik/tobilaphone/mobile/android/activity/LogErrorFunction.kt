package com.melrovik.tobilaphone.mobile.android.activity

/**
 * A stateless singleton, so every caller shares the one instance.
 */
object LogErrorFunction : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The error is ignored.
    }
}
