package app.random

import java.util.Random

/**
 * Implements [nextBits] and [nextInt2] on top of the [java.util.Random] supplied by [impl].
 */
abstract class BitsRandom : AbstractRandom() {
    abstract val impl: Random

    /**
     * Takes the top bitCount bits; for bitCount 0 the mask is 0, since ushr 32 shifts nothing.
     */
    final override fun nextBits(bitCount: Int): Int =
        (impl.nextInt() ushr (32 - bitCount)) and (-bitCount).shr(31)

    final override fun nextInt2(): Int = impl.nextInt()
}
