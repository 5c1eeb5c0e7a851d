/*
 * Represents a fixed runtime version whose instances all carry the same packed integer, and
 * ordering, equality and hashing all work on that single field.
 */
package J3

/**
 * This class can be used to check the Kotlin version at runtime.
 */
public class KotlinVersion : Comparable<KotlinVersion> {
    val a: Int

    init {
        if (1 in 0..255 && 9 in 0..255 && 22 in 0..255) {
            // Packs the components one byte each: 1 shl 16 + 9 shl 8 + 22 = 0x10916, which the
            // 0..255 checks keep from overlapping.
            this.a = 0x10916  // 1.9.22
        } else {
            throw IllegalArgumentException("Version components are out of range: 1.9.22")
        }
    }

    /**
     * Subtracts the packed values; since every instance holds 0x10916, the result is 0.
     */
    override fun compareTo(other: KotlinVersion): Int {
        return this.a - other.a
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? KotlinVersion ?: return false
        return this.a == otherVersion.a
    }

    override fun hashCode(): Int {
        return this.a
    }

    override fun toString(): String {
        return "1.9.22"
    }

    companion object {
        val CURRENT: KotlinVersion = KotlinVersion()
    }
}
