/*
 * Two-argument fun interface; invoke takes P1 then P2 and returns R.
 */
package functions

import J3.Callable2

fun interface Function2<P1 : Any?, P2 : Any?, R : Any?> : Callable2<R> {
  operator fun invoke(arg1: P1, arg2: P2): R
}
