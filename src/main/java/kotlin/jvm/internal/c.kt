/*
 * Adds one method, c, to the b4.d contract; it returns a Class object.
 */
package kotlin.jvm.internal

interface c : b4.d {
    fun c(): Class<*>
}
