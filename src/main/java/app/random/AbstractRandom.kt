package app.random

import java.io.Serializable

/**
 * Base random number generator that derives range-bounded values from [nextBits] and [nextInt2].
 */
abstract class AbstractRandom {
    /** Generates uniformly distributed random bits in the given [bitCount] least significant bits of an Int. */
    abstract fun nextBits(bitCount: Int): Int

    /** Returns the next random Int from the random number generator. */
    abstract fun nextInt2(): Int

    /**
     * Draws uniformly from [from, until); until must be greater than from, or it throws
     * IllegalArgumentException.
     */
    open fun nextIntInRange(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }
        val n = until - from
        // n goes negative when the range is wider than Int.MAX_VALUE; Int.MIN_VALUE means exactly
        // 2^31, a power of two.
        return if (n > 0 || n == Int.MIN_VALUE) {
            (if (n and -n == n) { // fast path for n = 2^m
                // Example: n = 8 gives 31 - 28 = 3 bits, so 0..7.
                nextBits(31 - Integer.numberOfLeadingZeros(n))
            } else {
                var v: Int
                do {
                    // ushr 1 keeps bits non-negative, 0..2^31-1.
                    val bits = nextInt2() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }) + from
        } else {
            // Range 2^31 <= n <= 2^32-1 doesn't fit into a positive Int.
            var v = nextInt2()
            // The range covers at least half of all Ints, so redraws stay few.
            while (v !in from until until) {
                v = nextInt2()
            }
            v
        }
    }

    class SerializedRandom : AbstractRandom(), Serializable {
        override fun nextBits(bitCount: Int): Int {
            return IMPLEMENTATION.nextBits(bitCount)
        }

        override fun nextInt2(): Int {
            return IMPLEMENTATION.nextInt2()
        }

        override fun nextIntInRange(from: Int, until: Int): Int {
            return IMPLEMENTATION.nextIntInRange(from, until)
        }
    }

    companion object {
        /**
         * Default forwards every call, including nextIntInRange, to IMPLEMENTATION.
         */
        val Default: AbstractRandom = AbstractRandom.SerializedRandom()

        /**
         * Chosen once at class load; API 34 and up use java.util.concurrent.ThreadLocalRandom.
         */
        val IMPLEMENTATION: AbstractRandom = (android.os.Build.VERSION.SDK_INT as Int?).let { sdkVersion ->
            // Below API level 34 each thread gets its own java.util.Random.
            if (sdkVersion != null && sdkVersion < 34) ThreadLocalRandom() else object : BitsRandom() {
                override val impl: java.util.Random get() = java.util.concurrent.ThreadLocalRandom.current()
            }
        }
    }
}
