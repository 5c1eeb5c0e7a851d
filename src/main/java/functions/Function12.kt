/*
 * Declares type parameters for twelve arguments and a result, adding no members beyond Callable2.
 */
package functions

import J3.Callable2

interface Function12<
    P1 : Any?,
    P2 : Any?,
    P3 : Any?,
    P4 : Any?,
    P5 : Any?,
    P6 : Any?,
    P7 : Any?,
    P8 : Any?,
    P9 : Any?,
    P10 : Any?,
    P11 : Any?,
    P12 : Any?,
    R : Any?
> : Callable2<R>
