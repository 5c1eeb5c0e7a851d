/*
 * Declares type parameters for five arguments and a result, adding no members beyond Callable2.
 */
package functions

import J3.Callable2

interface Function5<
    P1 : Any?,
    P2 : Any?,
    P3 : Any?,
    P4 : Any?,
    P5 : Any?,
    R : Any?
> : Callable2<R>
