/*
 * Zero-argument fun interface whose operator invoke allows call syntax; it is also a Callable2.
 */
package functions

import J3.Callable2

fun interface Function0<R : Any?> : Callable2<R> {
  operator fun invoke(): R
}
