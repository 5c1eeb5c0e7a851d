/*
 * Forwards each history item to the given Subject, so every subscriber of that subject receives
 * it.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import io.reactivex.subjects.Subject

class NextFunction(
    private val receiver: Subject<ExpandableHistoryItem>
) : (ExpandableHistoryItem) -> Unit {
    override fun invoke(item: ExpandableHistoryItem) {
        receiver.onNext(item)
    }
}
