/*
 * An immutable pairing of an integer position with a value.
 */
package app.collections

public data class IndexedValue<out T>(val index: Int, val value: T)
