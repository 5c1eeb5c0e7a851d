/*
 * Copies a collection's elements into an array and tolerates an iterator that yields more or fewer
 * elements than size reported. a returns a new Object array, or the shared empty array when the
 * collection is empty. b fills the caller's array when it is large enough and otherwise allocates
 * one of the same component type.
 */
@file:JvmName("e")

package kotlin.jvm.internal

import java.util.Arrays

/**
 * Shared zero-length result, so empty collections allocate nothing.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls(0)

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    var result = a
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            result = arrayOfNulls(size)
            var index = 0
            while (true) {
                // Example: size reports 4 but five elements arrive. After the fourth, next is 4
                // and more remain, so the array grows to 13 ushr 1 = 6, and after the fifth it is
                // trimmed to 5.
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    // This check catches wrap-around when next * 3 overflows Int.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    result = Arrays.copyOf(result, next)
                    return result
                }
                index = next
            }
        }
    }
    return result
}

@Suppress("UNCHECKED_CAST")
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // Arrays.copyOf keeps this runtime component type, so a grown array stays the caller's
            // element type.
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Reached only when the elements filled part of the caller's array. If they
                    // fill it exactly, the earlier branch returns it without a null marker.
                    if (result === array) {
                        // Mark the end of the copied elements in the caller's array
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
