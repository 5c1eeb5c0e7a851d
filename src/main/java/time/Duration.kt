/*
 * Packs a duration into one Long. The lowest bit marks nanoseconds or milliseconds, the remaining
 * bits hold the amount, and two reserved values stand for positive and negative infinity.
 * convertValue decodes this form for any unit through TimeUnit, and toString uses it to build a
 * days-hours-minutes-seconds text with appendFraction. compareTo, equals and hashCode work on the
 * raw Long.
 */
package time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

class Duration(val rawValue: Long) : Comparable<Duration> {
    companion object {

        const val ZERO = 0
        const val INFINITE = Long.MAX_VALUE
        const val NEG_INFINITE = -9223372036854775805L
        /**
         * Writes whole, then the fraction left-padded to fractionalSize digits with its trailing
         * zeros trimmed. For example, whole 1 with fractional 5000 and size 6 pads to "005000",
         * keeps 3 digits, and gives "1.005" followed by the unit.
         */
        fun appendFraction(
            sb: StringBuilder,
            whole: Int,
            fractional: Int,
            fractionalSize: Int,
            unit: String
        ) {
            sb.append(whole)
            if (fractional != 0) {
                sb.append('.')
                val fracString = fractional.toString().padStart(fractionalSize, '0')
                var nonZeroDigits = 0
                for (i in fracString.length - 1 downTo 0) {
                    if (fracString[i] != '0') {
                        nonZeroDigits = i + 1
                        break
                    }
                }
                // Below three significant digits the fraction stops at its last non-zero digit, so
                // 500000000 at size 9 becomes "5".
                if (nonZeroDigits < 3) {
                    sb.append(fracString, 0, nonZeroDigits)
                } else {
                    // round the shown digits up to whole groups of three
                    sb.append(fracString, 0, (nonZeroDigits + 2) / 3 * 3)
                }
            }
            sb.append(unit)
        }

        fun isInfinite(rawValue: Long): Boolean {
            return (rawValue == INFINITE) || (rawValue == NEG_INFINITE)
        }

        /**
         * Infinities map to the Long extremes. Otherwise the amount is converted, for example raw
         * 3001 (1500 ms) to SECONDS gives 1.
         */
        fun convertValue(rawValue: Long, unit: DurationUnit): Long {
            if (rawValue == INFINITE) return Long.MAX_VALUE
            else if (rawValue == NEG_INFINITE) return Long.MIN_VALUE

            // the lowest bit holds the unit: 0 = nanoseconds, 1 = milliseconds
            val value = rawValue shr 1
            val valueUnit =
                if (rawValue and 1L == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
            return unit.toTimeUnit().convert(value, valueUnit.toTimeUnit())
        }

        fun inMilliseconds(rawValue: Long): Long {
            // For a millisecond-tagged value, shifting off the unit bit already gives the count.
            if (rawValue.toInt() and 1 == 1 && !isInfinite(rawValue)) {
                return rawValue shr 1
            }

            return convertValue(rawValue, DurationUnit.MILLISECONDS)
        }
    }


    override fun compareTo(other: Duration): Int {
        val other_rawValue = other.rawValue
        return when {
            (rawValue xor other_rawValue) >= 0L && ((rawValue xor other_rawValue).toInt() and 1) != 0 -> {
                val comp = (rawValue.toInt() and 1) - (other_rawValue.toInt() and 1)
                when {
                    (rawValue < 0L) -> -comp
                    else -> comp
                }

            }
            rawValue < other_rawValue -> -1
            rawValue > other_rawValue -> 1
            else -> 0
        }
    }

    override fun equals(other: Any?): Boolean = when (other) {
        is Duration -> rawValue == other.rawValue
        else -> false
    }

    override fun hashCode(): Int = rawValue.hashCode()

    override fun toString() = when (rawValue) {
        0L -> "0s"
        INFINITE -> "Infinity"
        NEG_INFINITE -> "-Infinity"
        else -> {
            val isNegative = rawValue < ZERO
            val sb = StringBuilder()
            if (isNegative) sb.append('-')
            // negate the value while keeping its unit bit
            val rawValue = if (rawValue < ZERO) ((rawValue.toInt() and 1) + (-(rawValue shr 1) shl 1)) else rawValue

            val ddays =
                convertValue(rawValue, DurationUnit.DAYS)
            val dhours =
                if (isInfinite(rawValue)) 0 else (convertValue(rawValue, DurationUnit.HOURS) % 24).toInt()
            val dminutes =
                if (isInfinite(rawValue)) 0 else (convertValue(rawValue, DurationUnit.MINUTES) % 60).toInt()
            val dseconds =
                if (isInfinite(rawValue)) 0 else (convertValue(rawValue, DurationUnit.SECONDS) % 60).toInt()

            val dnanos =
                if (isInfinite(rawValue)) 0 else {
                    // This is the part below one second in nanoseconds. A millisecond-tagged value
                    // scales its millisecond remainder, so 1500 ms yields 500000000.
                    if (rawValue.toInt() and 1 == 1)
                        (rawValue shr 1) % 1000 * 1000000
                    else
                        (rawValue shr 1) % 1000000000
                }.toInt()


            val day = ddays != 0L
            val hour = dhours != 0
            val minute = dminutes != 0
            val second = dseconds != 0 || dnanos != 0

            var units = 0
            if (day) {
                sb.append(ddays)
                sb.append('d')
                units++
            }
            // Once a larger and a smaller unit are both shown, every unit between them is printed
            // even when it is zero: 86401000 ms gives "1d 0h 0m 1s".
            if (hour || day && (minute || second)) {
                if (units > 0) sb.append(' ')
                sb.append(dhours)
                sb.append('h')
                units++
            }
            if (minute || second && (hour || day)) {
                if (units > 0) sb.append(' ')
                sb.append(dminutes)
                sb.append('m')
                units++
            }
            if (second) {
                if (units > 0) sb.append(' ')

                // With no larger unit and zero whole seconds, the largest sub-second unit that
                // fits is used, so 2500 ns gives "2.5us".
                if (dseconds != 0 || day || hour || minute)
                    appendFraction(sb, dseconds, dnanos, 9, "s")
                else if (dnanos >= 1000000)
                    appendFraction(sb, dnanos / 1000000, dnanos % 1000000, 6, "ms")
                else if (dnanos >= 1000)
                    appendFraction(sb, dnanos / 1000, dnanos % 1000, 3, "us")
                else
                    sb.append(dnanos).append("ns")

                units++
            }
            // Negative values with several units are wrapped after the minus sign, as in "-(1m
            // 30s)", while single-unit ones stay as "-5s".
            if (isNegative && units > 1) sb.insert(1, '(').append(')')
            sb.toString()
        }
    }
}
