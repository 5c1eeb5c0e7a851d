/*
 * A Runnable whose kind picks its job: 0 fires a Notifier's listener and resets it, and any other
 * value drains a TaskQueue on the current thread. Draining takes one task at a time under the
 * queue's lock, runs it outside the lock, and logs timings only when FINE logging is on.
 */
package task.runner

import logging.TaskLog
import tasks.TaskQueue
import java.util.logging.Level

internal class TaskRunnable(
  private val target: Any,
  private val kind: Int
) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val notifier = target as Notifier
        val callback = notifier.listener
        // With no listener set, nothing is notified and reset is skipped.
        if (callback != null) {
          callback.onNotify("0")
          notifier.reset()
        }
      }

      else -> {
        val runner = target as TaskQueue
        while (true) {
          // next() runs under the queue's monitor; a null task ends the run.
          val task = synchronized(runner) { runner.next() } ?: return
          val queue = task.node!!
          val loggable = TaskQueue.logger.isLoggable(Level.FINE)
          // Stays -1 when FINE logging is off, because no duration is computed then.
          var startNs = -1L
          if (loggable) {
            val executor = queue.runner.executor
            startNs = System.nanoTime()
            TaskLog.log(task, queue, "starting")
          }
          try {
            TaskQueue.runTask(runner, task)
          } catch (th: Throwable) {
            // Keep the queues served by another thread, then rethrow the failure.
            val failure = try {
              // If this resubmit itself throws, that error replaces the task's failure as the one
              // rethrown.
              runner.executor.execute(this)
              th
            } catch (executeFailure: Throwable) {
              executeFailure
            }
            if (loggable) {
              val executor = queue.runner.executor
              TaskLog.log(
                task,
                queue,
                "failed a run in " + TaskLog.format(System.nanoTime() - startNs)
              )
            }
            throw failure
          }
          if (loggable) {
            val executor = queue.runner.executor
            TaskLog.log(task, queue, "finished run in " + TaskLog.format(System.nanoTime() - startNs))
          }
        }
      }
    }
  }
}
