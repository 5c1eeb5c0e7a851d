/*
 * Answers content queries from one calling package about link readiness and about whether an SMS
 * is junk, and each answer is a one-row cursor. query checks the caller and matches the URI path
 * to status or messages. It rejects projections that ask for other columns, then hands off to
 * queryStatus or queryMessages. Both of those block the binder thread on RxJava work on the io
 * scheduler. Every answer is built by buildStatusCursor or buildMessageCursor, which pair a
 * ReadyState or DangerLevel with a ResultStatus code. The lazily created linker is shared by both
 * paths, and any exception inside them becomes a Timeout row.
 */
package com.melrovik.tobilaphone.mobile.android.pelralio.provide

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import com.melrovik.tobilaphone.mobile.android.AuApplication
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.sms.Mail
import app.sms.SmsCheckRepository
import pelralio.LinkedObserver
import app.pelralio.PelraLioChecker
import sms.selection.SmsSelection
import app.inject.AppContextHolder
import io.reactivex.rxjava3.schedulers.Schedulers
import startup.AppLifecycle
import app.support.TaskBridge
import java.security.InvalidParameterException

class MessageContentProvider : ContentProvider() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent binder threads share one checker; it is
     * first read during a query, after onCreate, when context is set.
     */
    val linker = lazy {
        PelraLioChecker(context!!)
    }

    /**
     * raw is written as text into the label column: UNLINK gives "-1", NOT_DANGER "0" and DANGER
     * "1".
     */
    enum class DangerLevel(val raw: Int) {
        UNLINK(-1),
        NOT_DANGER(0),
        DANGER(1);
    }

    /**
     * raw is written as text into the ready column, either "0" or "1".
     */
    enum class ReadyState(val raw: Int) {
        NOT_READY(0),
        READY(1);
    }

    /**
     * Result reported in the error_code column: the category value followed by the status.
     */
    abstract class ResultStatus(category: ResultCategory, status: Int) {
        /**
         * The status is padded to four digits, so Timeout (category 0, status 1000) gives "01000"
         * and Cancelled (category 6, status 0) gives "60000".
         */
        val code = "${category.value}${status.toString().padStart(4, '0')}"

        /**
         * Each subclass exposes one shared instance through its companion, and no two share a
         * value.
         */
        abstract class ResultCategory(val value: Int) {
            class Client : ResultCategory(0) {
                companion object {
                    val instance: ResultCategory = Client()
                }
            }

            class Network : ResultCategory(6) {
                companion object {
                    val instance = Network()
                }
            }

            class Internal : ResultCategory(2) {
                companion object {
                    val instance = Internal()
                }
            }

            class Server : ResultCategory(4) {
                companion object {
                    val instance = Server()
                }
            }
        }

        /**
         * Code "40000"; queryMessages returns it when the junk check throws or yields no Boolean.
         */
        class Unknown : ResultStatus(ResultCategory.Server.instance, 0) {
            companion object {
                val instance = Unknown()
            }
        }

        /**
         * Code "60000"; returned with label "-1" when no OK link is found.
         */
        class Cancelled : ResultStatus(ResultCategory.Network.instance, 0) {
            companion object {
                val instance = Cancelled()
            }
        }

        /**
         * Code "01000"; used for any exception in query and for a selection that fails to parse.
         */
        class Timeout : ResultStatus(ResultCategory.Client.instance, 1000) {
            companion object {
                val instance = Timeout()
            }
        }

        /**
         * Code "00000"; the only code returned after a completed check or link query.
         */
        class Ok : ResultStatus(ResultCategory.Client.instance, 0) {
            companion object {
                val instance = Ok()
            }
        }

        /**
         * Code "24080"; returned when the selection has no sent date.
         */
        class ServerError : ResultStatus(ResultCategory.Internal.instance, 4080) {
            companion object {
                val instance = ServerError()
            }
        }

        /**
         * Code "24040"; returned when the selection has no sender.
         */
        class Forbidden : ResultStatus(ResultCategory.Internal.instance, 4040) {
            companion object {
                val instance = Forbidden()
            }
        }

        /**
         * Code "24061"; returned when the message text is a single space.
         */
        class LinkPending : ResultStatus(ResultCategory.Internal.instance, 4061) {
            companion object {
                val instance = LinkPending()
            }
        }

        /**
         * Code "24060"; returned when the sender is present but the text is null.
         */
        class LinkFailed : ResultStatus(ResultCategory.Internal.instance, 4060) {
            companion object {
                val instance = LinkFailed()
            }
        }
    }

    override fun onCreate(): Boolean {
        // The provider starts before the application, which sets the same context again later.
        if (runCatching { AppContextHolder.context }.isFailure) {
            AppContextHolder.context = context!!.applicationContext
        }
        AuApplication.ConfigInitializer.initialize(context!!)
        AppLifecycle.start()
        // Returning true tells the platform that the provider loaded.
        return true
    }

    /**
     * Writes are not supported: delete and update report zero rows, and insert returns no URI.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0;
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null;
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Binder.getCallingPid()
        val callingPackage = callingPackage
        // Only one calling package is served; any other caller, including one with a null calling
        // package, gets a SecurityException instead of a cursor.
        if (callingPackage != null && callingPackage == "com.lanretix.android.cmail") {
            var cursor: MatrixCursor? = null
            // With no context, a null or empty projection, or an unmatched URI, cursor stays null
            // and null is returned.
            if (context != null && projection != null && projection.isNotEmpty()) {
                val matchId = uriMatcher.match(uri)
                var valid = true
                when (matchId) {
                    // Status path: every requested column must be ready or error_code. A single
                    // other name leaves cursor null, so the caller gets null rather than an
                    // exception.
                    1 -> run {
                        val cols = arrayOf("ready", "error_code")
                        try {
                            if (projection.isNotEmpty()) {
                                for (col in projection) {
                                    if (!cols.contains(col)) {
                                        valid = false
                                        break
                                    }
                                }
                            }
                            if (valid) cursor = queryStatus(context!!, projection, uri)
                        } catch (e: Exception) {
                            // Any exception from the link check, including one rethrown by the
                            // blocking wait, becomes a NOT_READY row with code "01000".
                            cursor = buildStatusCursor(context!!, projection, uri, ReadyState.NOT_READY, ResultStatus.Timeout.instance)
                        }
                    }
                    // Messages path: columns are limited to label and error_code, then the
                    // selection and its arguments are parsed into an SmsSelection.
                    2 -> run {
                        try {
                            selectionArgs?.let {
                                var argDebug = ""
                                var idx = 0
                                for (arg in selectionArgs) {
                                    argDebug += "[${idx++}]: $arg\n"
                                }
                            }
                            val cols = arrayOf("label", "error_code")
                            if (projection.isNotEmpty()) {
                                for (col in projection) {
                                    if (!cols.contains(col)) {
                                        valid = false
                                        break
                                    }
                                }
                            }
                            if (valid) {
                                val sms = SmsSelection(selection, selectionArgs)
                                // A selection that fails to parse gets label "0" with code "01000"
                                // rather than an error.
                                if (sms.parseError != null) cursor = buildMessageCursor(context!!, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.Timeout.instance)
                                else {
                                    cursor = queryMessages(context!!, projection, uri, sms)
                                }
                            }
                        } catch (e: Exception) {
                            // Same fallback as the status path, but with label "0" and code
                            // "01000".
                            cursor = buildMessageCursor(context!!, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.Timeout.instance)
                        }
                    }
                    else -> {}
                }
            }
            return cursor
        }
        throw SecurityException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0;
    }

    fun queryMessages(context: Context, projection: Array<String>, uri: Uri, sms: SmsSelection): MatrixCursor {
        val message: Mail
        val dangerLevel: DangerLevel

        val linker = linker.value

        // A check runs only while the linker reports linking and its state resolves to OK. When
        // linking is off, isLinked stays false and the state is never resolved.
        var isLinked = false
        if (linker.isLinking()) {
            val linkState = linker.resolveState()
            isLinked = linkState == PelraLioChecker.PelraLioState.OK

            // If linking is on but the state is not OK, the linking preference is switched off and
            // the main thread is notified.
            if (!isLinked && linker.isLinking()) {
                linker.appDataStore.prefs.put(ConfigStore.ConfigKey.PLUS_MESSAGE_LINKING, false)
                PelraLioChecker.notifyMainThread(false)
            }
        }
        if (!isLinked) {
            // Every unlinked request gets label "-1" and code "60000", whatever the selection
            // holds.
            return buildMessageCursor(context, projection, uri, DangerLevel.UNLINK, ResultStatus.Cancelled.instance)
        }

        val text = sms.messageText
        // A text of exactly one space is answered without a check. A null text does not match here
        // and is handled further down.
        if (text == " ") {
            return buildMessageCursor(context, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.LinkPending.instance)
        } else {
            Binder.getCallingPid()
            val sender = callingPackage ?: ""
            val protocol = sms.protocol ?: "plus_message"
            // The sender is checked before the text, so a selection missing both returns Forbidden
            // ("24040"), not LinkFailed.
            val sender2 = sms.sender ?: run {
                return buildMessageCursor(context, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.Forbidden.instance)
            }

            text ?: run {
                return buildMessageCursor(context, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.LinkFailed.instance)
            }

            val timestamp = sms.dateSent ?: run {
                return buildMessageCursor(
                    context,
                    projection,
                    uri,
                    DangerLevel.NOT_DANGER,
                    ResultStatus.ServerError.instance
                )
            }
            val subject = sms.subject

            // The calling package fills the first field, or an empty string when there is none.
            // Sender and text each fill two fields, and a missing protocol defaults to
            // plus_message.
            message = Mail(sender, protocol, sender2, sender2, subject, text, text, timestamp)

            val bridge = TaskBridge(4)

            // Blocks the binder thread until the check finishes; a junk result is stored like an
            // arriving one. An exception becomes null and is reported as Unknown.
            val detected = runCatching {
                SmsCheckRepository.checkMail(message).flatMapSingle { bridge.createJunkSmsRequest(it) }.isEmpty
                    .subscribeOn(Schedulers.io())
                    .blockingGet()
            }.getOrNull() as? Boolean

            if (detected != null) {
                // True (the check found no junk) maps to NOT_DANGER and false to DANGER.
                dangerLevel = if (detected) DangerLevel.NOT_DANGER else DangerLevel.DANGER
            } else {
                return buildMessageCursor(context, projection, uri, DangerLevel.NOT_DANGER, ResultStatus.Unknown.instance)
            }
        }

        // Reached only after a completed check, giving label "0" or "1" with code "00000".
        return buildMessageCursor(context, projection, uri, dangerLevel, ResultStatus.Ok.instance)
    }

    fun queryStatus(context: Context, projection: Array<String>, uri: Uri): MatrixCursor {
        val linker = linker.value

        // Blocks until tryLinkStart, mapped through LinkedObserver, yields a Boolean on the io
        // scheduler. An error is rethrown to query, which turns it into a Timeout row.
        val ready = linker.tryLinkStart().map(LinkedObserver(linker)).subscribeOn(Schedulers.io()).blockingGet()

        return buildStatusCursor(context, projection, uri, if (ready) ReadyState.READY else ReadyState.NOT_READY, ResultStatus.Ok.instance)
    }

    companion object {
        /**
         * The status and messages paths under the provider's authority map to codes 1 and 2, which
         * query switches on; anything else is NO_MATCH.
         */
        val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.melrovik.tobilaphone.mobile.android.au.provider", "status", 1)
            addURI("com.melrovik.tobilaphone.mobile.android.au.provider", "messages", 2)
        }

        /**
         * Builds one row whose values follow the projection order as strings. For example,
         * projection ["error_code", "ready"] with READY and Ok gives the row ["00000", "1"]. An
         * unknown column throws InvalidParameterException, which query avoids by validating
         * columns first. The notification URI lets observers of uri be told of changes.
         */
        fun buildStatusCursor(context: Context, projection: Array<String>, uri: Uri, ready: ReadyState, status: ResultStatus): MatrixCursor {
            val response = MatrixCursor(projection)
            val columns: MutableList<Any> = ArrayList(projection.size)
            for (column in projection) {
                when (column) {
                    "ready" -> columns.add(ready.raw.toString())
                    "error_code" -> columns.add(status.code)
                    else -> throw InvalidParameterException()
                }
            }
            response.addRow(columns)
            response.setNotificationUri(context.contentResolver, uri)
            return response
        }

        /**
         * Works like buildStatusCursor, with label in place of ready; projection ["label",
         * "error_code"] with DANGER and Ok gives ["1", "00000"].
         */
        fun buildMessageCursor(context: Context, projection: Array<String>, uri: Uri, level: DangerLevel, status: ResultStatus): MatrixCursor {
            val response = MatrixCursor(projection)
            val columns: MutableList<Any> = ArrayList(projection.size)
            for (column in projection) {
                when (column) {
                    "label" -> columns.add(level.raw.toString())
                    "error_code" -> columns.add(status.code)
                    else -> throw InvalidParameterException()
                }
            }
            response.addRow(columns)
            response.setNotificationUri(context.contentResolver, uri)
            return response
        }
    }
}
