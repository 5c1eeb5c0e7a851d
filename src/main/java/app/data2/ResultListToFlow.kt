package app.data2

import functions.Function1
import operators.Stream

internal object ResultListToFlow : Function1<List<*>, Stream<*>> {
    override fun invoke(resultList: List<*>): Stream<*> {
        // Wraps the whole result list in a stream for the next step.
        return Stream(resultList)
    }
}
