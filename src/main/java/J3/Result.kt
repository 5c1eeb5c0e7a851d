package J3

import java.io.Serializable

/**
 * Holds an outcome of type [T]; a failure is kept as a [Failure] with its exception.
 */
class Result<out T> : Serializable {
    companion object {
        /**
         * Any value that is not a Failure, including null, gives null.
         */
        fun exceptionOrNull(value: Any?): Throwable? =
            if (value is Failure) value.exception else null
    }
    class Failure(
        val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
