/*
 * Emits each element of a result list as its own Observable item, in list order.
 */
package app.data2

import functions.Function1
import io.reactivex.rxjava3.core.Observable

internal object ResultListToFlow : Function1<List<*>, Observable<*>> {
    override fun invoke(resultList: List<*>): Observable<*> {
        return Observable.fromIterable(resultList as List<Any>)
    }
}
