/*
 * On cancellation, with or without a cause, removes the posted task from the dispatcher's handler
 * so it does not run afterwards.
 */
package app.viewmodel

import app.handler.HandlerDispatcher
import app.task.PostedTask

// キャンセル時に、投稿済みのタスクをハンドラーから取り除く
class RemoveCallbacksFunction(
    private val dispatcher: HandlerDispatcher,
    private val task: PostedTask
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        dispatcher.handler.removeCallbacks(task)
    }
}
