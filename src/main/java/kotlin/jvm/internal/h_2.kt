/*
 * Adds an integer arity property to the J3.a_2<R> contract and keeps its type parameter R.
 */
package kotlin.jvm.internal

interface h_2<R> : J3.a_2<R> {
    val arity: Int
}
