/*
 * Reports a Throwable to CrashReporter and returns Unit, so a stream can log an error and go on.
 */
package app.background

import app.ui3.CrashReporter

class ErrorLogger : Function1<Any?, Any?> {
    companion object {
        val instance = ErrorLogger()
    }
    override fun invoke(p1: Any?): Any? {
        CrashReporter.reportException(p1 as Throwable)
        return Unit
    }
}
