/*
 * A read-only map contract that also exposes an untyped object through getSource.
 */
package app.collections

interface CustomMap<K, out V> : Map<K, V> {
    fun getSource(): Any?
}
