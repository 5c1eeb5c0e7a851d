/*
 * Checks a list of parsed prefix entries. One pair of helpers tests whether any entry's code or
 * type is in a given list, and another tests whether the plain-number part is long enough;
 * isValidForLength combines them.
 */
package app.phone.prefix

import app.carriers.CodeEntry
import app.phone.model.PrefixType

object PrefixFilters {
    val helpers = PrefixFilterHelpers()

    class PrefixFilterHelpers {
        companion object {
            fun anyMatchByCode(part1: List<CodeEntry>, codes: List<String?>): Boolean =
                part1.filter { codes.contains(it.code) }
                    .let { it.isNotEmpty() }

            fun anyMatchByType(part1: List<CodeEntry>, codes: List<PrefixType?>): Boolean =
                part1.filter { codes.contains(it.type) }
                    .let { it.isNotEmpty() }

            /**
             * The codes of all NONE entries are joined and their total length is compared, so "12"
             * and "345" give "12345", which passes for length 5 but fails for 6. A list with no
             * NONE entry is false.
             */
            fun meetsMinimumLength(length: Int, part1: List<CodeEntry>): Boolean = part1
                .filter { it.type == PrefixType.NONE }
                .let { list ->
                    when {
                        list.isEmpty() -> false
                        else -> list.map { it.code }
                            .joinToString(separator = "")
                            .let { it.length >= length }
                    }
                }

            /**
             * The length check is applied only when some entry has one of the given types; any
             * other list passes.
             */
            fun List<CodeEntry>.isValidForLength(codes: List<PrefixType?>, length: Int): Boolean =
                if (anyMatchByType(this, codes)) meetsMinimumLength(length, this) else true
        }
    }
}
