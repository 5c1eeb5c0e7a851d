/*
 * A sizing helper for hash-based collections, plus a builder for a one-entry immutable map.
 */
package app.collections

import java.util.Collections

/**
 * Sizes 0 to 2 get one added. Larger sizes are divided by the 0.75 load factor plus one, so 10
 * gives 14. Sizes from 2^30 up clamp to Int.MAX_VALUE.
 */
fun mapCapacity(expectedSize: Int): Int {
    if (expectedSize < 0)
        return expectedSize
    if (expectedSize < 3)
        return expectedSize + 1
    if (expectedSize < 1073741824)
        return ((expectedSize.toFloat() / 0.75f) + 1.0f).toInt()
    return Int.MAX_VALUE
}

fun <K, V> mapOfPair(pair: Pair<K, V>): Map<K, V> = Collections.singletonMap(pair.first, pair.second)
