/*
 * Builds ProcessInfo values, either from raw fields or from the running processes that share this
 * app's user id.
 */
package app.process

import model.ProcessInfo
import android.app.ActivityManager
import android.content.Context

object ProcessUtil {
    fun createProcessInfo(pid: Int, pri: Int, flags: Int, pkg: String): ProcessInfo {
        // bit 4 of flags replaces the given importance with 0
        val importance = if ((flags and 4) != 0) 0 else pri
        val b = ProcessInfo.Builder()
        b.name = pkg
        b.pid = pid
        b.importance = importance
        // Entries built from raw fields are never marked as this process.
        b.isSelf = false
        return b.build()
    }

    fun getSameUidProcesses(context: Context): List<ProcessInfo?> {
        val own_uid = context.getApplicationInfo().uid
        val own_process_name = context.getApplicationInfo().processName
        // A missing ActivityManager yields an empty list instead of a failure.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val process_list = activityManager?.runningAppProcesses ?: emptyList()
        return process_list
            .filterNotNull()
            .filter { it.uid == own_uid }
            .map { info ->
                ProcessInfo.Builder().apply {
                    // A process without a name aborts the whole call with a NullPointerException.
                    name = info.processName ?: throw NullPointerException("Null processName")
                    pid = info.pid
                    importance = info.importance
                    // Matching is by process name, so only the entry whose name equals this app's
                    // process name is flagged.
                    isSelf = info.processName == own_process_name
                }.build()
            }
    }
}
