/*
 * A shared handler passing a nullable Throwable to Objects.toString, returning Unit.
 */
package app.viewmodel

import java.util.Objects

object ErrorStringifier : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        Objects.toString(throwable)
    }
}
