/*
 * Single-argument fun interface; Kotlin lambdas convert to it, and invoke allows call syntax.
 */
package functions

import J3.Callable2

fun interface Function1<P1 : Any?, R : Any?> : Callable2<R> {
  operator fun invoke(arg: P1): R
}
