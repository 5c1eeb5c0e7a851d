/*
 * Routes several callback interfaces to lambda bodies chosen by the kind fixed at construction.
 * apply converts a value for kinds 5, 12, 14, 15, 17 and 18, accept hands a value on for kinds 1,
 * 25 and 26, and c fills a holder for kind 6 and every other kind. Each branch casts target to the
 * type its kind expects, so a kind paired with the wrong target throws ClassCastException.
 */
package app.dispatch

import com.google.android.gms.tasks.Continuation
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.SmsMessageRecord
import com.melrovik.tobilaphone.mobile.android.model.Warning
import com.melrovik.tobilaphone.mobile.android.sms.JunkSmsConstant
import com.melrovik.tobilaphone.mobile.android.sms.SmsStateReceiver
import app.handler.ItemAction
import app.migration.CallerIdDetailMigrator
import app.migration.ProvisionCallerIdMigrator

/**
 * The kinds of [LambdaDispatcher] that stay out of the build (README, "Left out of the build"):
 * Firebase's deferred-component handler (`c`) and app kinds that nothing constructs and whose
 * classes or members are not in the tree.
 */
class LambdaDispatcher(
        /** The captured outer `this` of the originating lambda. */
        private val target: Any?,
        /** Identifies which lambda body in [target] to invoke. */
        private val kind: Int
) :
        Continuation<Any?, Any?>,
        l3.f,
        l3.n_2,
        r1.a_2.a_3,
        l3.o_2,
        g3.h_2,
        l3.a_2 {

    /**
     * Turns t by kind; kinds 12, 14 and 15 run a migrator step for its effect and yield Unit.
     */
    override fun apply(t: Any?): Any? {
        val b = target
        return when (kind) {
            5 -> {
                val w = t as Warning
                (b as CallRecord).clone().apply {
                    // "D" gives danger, "A" gives warn, and any other message gives null.
                    val level =
                            when (w.message) {
                                "A" -> Warning.Level2.warn
                                "D" -> Warning.Level2.danger
                                else -> null
                            }
                    // Only danger gives black; warn and a null level both give warn, so a message
                    // "X" still files the record under warn.
                    category =
                            if (level == Warning.Level2.danger) CallRecord.Category.black
                            else CallRecord.Category.warn
                    label = ""
                    userRegistered = false
                    fromWarning = true
                }
            }
            // Kinds 17 and 18 cast the target's result, so a result of another type throws
            // ClassCastException here rather than further on.
            17 ->
                    (b as SmsStateReceiver.ContactsLookup)
                            .invoke(t) as
                            g3.m_2
            12 -> (b as ProvisionCallerIdMigrator).invoke(t) as Unit
            14 -> (b as ProvisionCallerIdMigrator).invoke(t) as Unit
            15 -> (b as CallerIdDetailMigrator).invoke(t) as Unit
            18 ->
                    (b as JunkSmsConstant).invoke(t) as
                            SmsMessageRecord
        }
    }

    /**
     * Forwards t to the target's invoke for kinds 1, 25 and 26; any other kind ignores the value.
     */
    override fun accept(t: Any?) {
        when (kind) {
            1 -> {
                (target as ItemAction).invoke(t)
                return Unit
            }
            25 -> {
                (target as ValueHandler).invoke(t)
                return Unit
            }
            26 -> {
                (target as ValueCallback).invoke(t)
                return Unit
            }
        }
    }

    override fun c(provider: r1.b_2) {
        when (kind) {
            // Kind 6 expects a U0.d target and a B0.a_2 value; any other kind expects U0.e and
            // D0.a_2.
            6 -> {
                (target as U0.d).b.set(
                        provider.get() as
                                B0.a_2
                )
            }
            else -> {
                (target as U0.e).b.set(
                        provider.get() as
                                D0.a_2
                )
            }
        }
    }
}
