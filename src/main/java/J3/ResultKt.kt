package J3

/**
 * Creates a [Result.Failure] holding the given exception.
 */
fun createFailure(exception: Throwable): Result.Failure =
    Result.Failure(exception)

/**
 * Throws the held exception if the value is a [Result.Failure].
 */
fun throwOnFailure(value: Any?) {
    // The original exception is thrown again. Any other value returns normally.
    if (value is Result.Failure) throw value.exception
}
