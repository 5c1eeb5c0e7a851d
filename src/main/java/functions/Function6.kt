/*
 * Six-argument fun interface; lambdas convert to it, and invoke takes P1 to P6 in order and
 * returns R.
 */
package functions

import J3.Callable2

fun interface Function6<
    P1 : Any?,
    P2 : Any?,
    P3 : Any?,
    P4 : Any?,
    P5 : Any?,
    P6 : Any?,
    R : Any?
> : Callable2<R> {
  operator fun invoke(
    arg1: P1,
    arg2: P2,
    arg3: P3,
    arg4: P4,
    arg5: P5,
    arg6: P6
  ): R
}
