package J3

/**
 * Common super-type of the `functions.Function0..12` copies (the role of kotlin.Function); it has no
 * members of its own.
 */
interface Callable2<out R>
