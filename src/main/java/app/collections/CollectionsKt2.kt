/*
 * Extension helpers that copy iterables into lists, sets, strings and int arrays, building a fresh
 * ArrayList or LinkedHashSet and leaving the receiver untouched. toList and toSet return immutable
 * empty or single-element instances when the result has zero or one element. joinToString and
 * joinLinesTo both go through joinTo, toList and toSet fill their buffers through toCollection,
 * and toSet presizes its set with mapCapacity from MapsKt.
 */
package app.collections

import java.util.AbstractCollection
import java.util.Collections

/**
 * Collections answer through their own contains; any other iterable falls back to a linear indexOf
 * scan.
 */
fun <T> Iterable<T>.containsElement(element: T): Boolean {
    return if (this is Collection) contains(element) else indexOf(element) >= 0
}

fun <T : Any> Iterable<T?>.filterNotNull(): List<T> {
    return filterNotNullTo(ArrayList())
}

/**
 * A list whose first element is null also returns null, so null alone does not mean the list is
 * empty.
 */
fun <T> List<T>.firstOrNull(): T? {
    return if (isEmpty()) null else this[0]
}

/**
 * A negative limit turns truncation off. With [1, 2, 3], limit 2 and separator ", ", the third
 * pass appends the separator and then breaks, giving "1, 2, ..."; with limit 0, truncated comes
 * straight after prefix. Elements after the break are never read.
 */
fun <T> Iterable<T>.joinTo(
    buffer: StringBuilder,
    separator: CharSequence,
    prefix: CharSequence,
    postfix: CharSequence,
    limit: Int,
    truncated: CharSequence,
    transform: ((T) -> CharSequence)?
) {
    buffer.append(prefix)
    var count = 0
    for (element in this) {
        if (++count > 1) buffer.append(separator)
        if (limit >= 0 && count > limit) break
        if (transform != null) {
            buffer.append(transform(element))
        } else {
            buffer.append(element.toString())
        }
    }
    if (limit >= 0 && count > limit) buffer.append(truncated)
    buffer.append(postfix)
}

fun <T> ArrayList<T>.joinLinesTo(builder: StringBuilder) {
    joinTo(builder, "\n", "", "", -1, "...", null)
}

fun <T> Iterable<T>.joinToString(
    separator: String = ", ",
    prefix: String = "",
    postfix: String = "",
    transform: ((T) -> CharSequence)? = null
): String {
    val builder = StringBuilder()
    joinTo(builder, separator, prefix, postfix, -1, "...", transform)
    return builder.toString()
}

fun <T> List<T>.last(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return this[lastIndex]
}

/**
 * When elements is a Collection, the result is presized to both sizes; a plain iterable is
 * appended after the receiver has been copied.
 */
fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> {
    if (elements is Collection) {
        val result = ArrayList<T>(size + elements.size)
        result.addAll(this)
        result.addAll(elements)
        return result
    }
    val result = ArrayList<T>(this)
    result.addAll(elements)
    return result
}

fun <T> Collection<T>.plus(element: T): List<T> {
    val result = ArrayList<T>(size + 1)
    result.addAll(this)
    result.add(element)
    return result
}

fun <T> List<T>.sortedWith(comparator: Comparator<in T>): List<T> {
    if (size <= 1) return this.toList()
    return this.toMutableList().apply { sortWith(comparator) }
}

/**
 * With five elements and n = 2, indices 3 and 4 are copied. When n is at least the size, a copy of
 * the whole list is returned.
 */
fun <T> List<T>.takeLast(n: Int): List<T> {
    require(n >= 0) { "Requested element count $n is less than zero." }
    if (n == 0) return listOf()
    val size = size
    if (n >= size) return this.toList()
    if (n == 1) return listOf(last())

    return ArrayList<T>(n).apply {
        for (index in size - n until size) {
            add(this@takeLast[index])
        }
    }
}

fun <T> Iterable<T>.toCollection(destination: AbstractCollection<in T>) {
    for (item in this) {
        destination.add(item)
    }
}

fun Collection<Int>.toIntArray(): IntArray {
    val result = IntArray(size)
    var index = 0
    for (element in this) {
        result[index] = element
        index++
    }
    return result
}

/**
 * A one-element collection is read with get(0) if it is a List and through its iterator otherwise;
 * a plain iterable is buffered first and then collapsed by size in the same way.
 */
fun <T> Iterable<T>.toList(): List<T> {
    if (this is Collection) {
        return when (size) {
            0 -> emptyList()
            1 -> listOf(if (this is List) get(0) else iterator().next())
            else -> ArrayList(this)
        }
    }
    val list = ArrayList<T>()
    toCollection(list)
    return when (list.size) {
        0 -> emptyList()
        1 -> listOf(list[0])
        else -> list
    }
}

fun <T> Set<T>.toMutableSet(): MutableSet<T> {
    return LinkedHashSet(this)
}

/**
 * First-occurrence order is kept and duplicates are dropped, so a plain iterable of two equal
 * items gives a singleton set.
 */
fun <T> Iterable<T>.toSet(): Set<T> {
    if (this is Collection) {
        return when (size) {
            0 -> emptySet()
            1 -> Collections.singleton(if (this is List) get(0) else iterator().next())
            else -> LinkedHashSet<T>(mapCapacity(size)).also { toCollection(it) }
        }
    }
    val set = LinkedHashSet<T>()
    toCollection(set)
    return when (set.size) {
        0 -> emptySet()
        1 -> Collections.singleton(set.iterator().next())
        else -> set
    }
}
