package app.random

import java.util.Random

/**
 * Backs [BitsRandom] with a separate [java.util.Random] for each thread.
 */
class ThreadLocalRandom : BitsRandom() {
    class RandomThreadLocal : ThreadLocal<Random>() {
        /**
         * Each thread's first get creates its own unseeded Random.
         */
        override fun initialValue(): Random = Random()
    }

    val holder = RandomThreadLocal()

    /**
     * Resolves the calling thread's instance on every access.
     */
    override val impl: Random
        get() = holder.get()
}
