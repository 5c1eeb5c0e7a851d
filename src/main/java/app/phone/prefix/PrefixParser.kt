/*
 * Splits a dialled number into typed prefix entries plus the digits left after them. parse tries a
 * fixed sequence of rules: a leading +, sharp and GSM codes, 1XY codes, 00 carrier codes, 0AB0
 * codes, 0A0 codes, then area codes from five digits down to two. The first rule that yields
 * entries wins, and a number no rule matches becomes a single NONE entry. Most rules hand a
 * fixed-length prefix to matchPrefix, which looks it up in a code map.
 */
package app.phone.prefix

import app.carriers.CarrierCodes
import app.carriers.CodeEntry
import app.carriers.RegionCodes
import app.carriers.ServiceCodes
import app.phone.model.NumberCarrier
import app.phone.model.PrefixType

/**
 * The first value is the entries found, or null when the rule did not match; the second is what
 * follows the matched prefix.
 */
typealias PrefixMatchResult = Pair<List<CodeEntry>?, String?>

class PrefixParser(val carrier: NumberCarrier) {

    companion object {
        /**
         * Returns null on a miss so callers can chain alternatives with ?:. Any type whose own
         * threshold is not above the given threshold is skipped. With trunk set, the leading 0
         * becomes its own LOCAL_PREFIX entry: if the map has key "090", "09012345678" with length
         * 3 gives entries "0" and "90" of the passed type, and rest "12345678".
         */
        fun matchPrefix(
            number: String,
            threshold: Int,
            length: Int,
            map: Map<String, String>,
            type: PrefixType,
            trunk: Boolean
        ): PrefixMatchResult? = when {
            threshold >= type.threshold || number.length < length -> null
            // Area codes need a long enough number, and the local part may not begin with 0 or 1
            type == PrefixType.AREA && number.length < 5 + (if (trunk) 1 else 0) -> null
            // number[length] is the first digit after the area code; for "0312345678" with length
            // 2 that digit is '1', so the match is refused.
            type == PrefixType.AREA && (number[length] == '0' || number[length] == '1') ->
                null

            else -> number.substring(length)
                .let { rest -> Pair(number.substring(0, length), rest) }
                .let { (prefix, rest) -> map[prefix]?.let { Triple(prefix, it, rest) } }
                ?.let { (prefix, part2, rest) ->
                    if (trunk) listOf(
                        CodeEntry(
                            PrefixType.LOCAL_PREFIX,
                            "0",
                            "国内発信"
                        ),
                        CodeEntry(type, prefix.substring(1), part2)
                    ) to rest
                    else listOf(CodeEntry(type, prefix, part2)) to rest
                }
        }
    }

    // A # followed by exactly four digits, then nothing or a non-digit, becomes one SHARP_DIAL
    // entry; "#8000" gives that entry with an empty rest. Otherwise the shortest leading run of *
    // or # characters ending in # becomes a GSM entry. This method never returns null, because a
    // miss yields null entries with the filtered number.
    private fun parseWithEquals(number: String, threshold: Int, trunk: Boolean): PrefixMatchResult? {
        // With trunk set, the added 0 keeps both patterns from matching at the start, so the
        // result always has null entries.
        val localNumber = (if (trunk) "0" else "") +
            number.replace("[^0-9|#|*|+]".toRegex(), "")
        // The lazy *? stops at the first #, so "*31#0312345678" yields "*31#" with rest
        // "0312345678". When the threshold is above END_PREFIX's threshold, the code is matched
        // but no entry is produced.
        return when {
            !localNumber.startsWith('#') -> null
            else -> "^(#[0-9]{4})([^0-9].*)?$"
                .toRegex()
                .find(localNumber)
            ?.let { it.groupValues[1] }
            ?.let { card ->
                listOf(CodeEntry(PrefixType.SHARP_DIAL, card, null)) to
                    localNumber.substring(card.length)
            }
        }
            ?: ("^[*|#]+#?[0-9|*]*?#".toRegex()
                .find(localNumber)
                ?.let { it.groupValues[0] }
                ?.let { it to localNumber.substring(it.length) }
                ?.takeIf { (n, _) -> n != null && n != "" }
                ?.let { (number, others) ->
                    if (threshold > PrefixType.END_PREFIX.threshold) null to localNumber
                    else listOf(
                        CodeEntry(
                            when (number) {
                                "#31#" -> PrefixType.GSM_NON_NOTIFICATION_PREFIX
                                "*31#" -> PrefixType.GSM_NOTIFICATION_PREFIX
                                else -> PrefixType.GSM_PREFIX
                            },
                            number,
                            null
                        )
                    ) to localNumber.substring(number!!.length)
                }
                ?: (null to localNumber))
    }

    // Handles numbers starting with 1. None of these lookups passes trunk, so no LOCAL_PREFIX
    // entry is added.
    private fun parseWithOne(number: String, threshold: Int): PrefixMatchResult? =
        when {
            number.length < 1 || number[0] != '1' -> null to number
            else -> when (carrier) {
                // Only JPdocomo tries the 4-digit service map and then the 3-digit rejection map.
                // Every carrier then goes through the shared maps, and the first map holding the
                // prefix sets its type: emergency, then non-notification, notification and the two
                // CODE_1XY maps.
                NumberCarrier.JPdocomo -> matchPrefix(
                    number, threshold, 4, ServiceCodes.telephoneServiceCodes,
                    PrefixType.CODE_1XY, false
                )
                    ?: matchPrefix(
                        number, threshold, 3, ServiceCodes.rejectionCodes,
                        PrefixType.CODE_1XY, false
                    )
                else -> null
            }
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.emergencyCodes,
                    PrefixType.EMERGENCY, false
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.anonymousNotifyRefusedCodes,
                    PrefixType.NON_NOTIFICATION_PREFIX, false
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.anonymousNotifyCodes,
                    PrefixType.NOTIFICATION_PREFIX, false
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.generalServiceCodes,
                    PrefixType.CODE_1XY, false
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.serviceConditionCodes,
                    PrefixType.CODE_1XY, false
                )
                ?: (null to number)
        }

    // Needs a number starting with 00. Prefixes are tried longest first (6, 4, then 3 digits), so
    // a 6-digit broadband key wins over a shorter key it begins with. All matches are
    // CARRIER_PREFIX, split into a "0" entry and the rest of the code.
    private fun parseWithZeroZero(number: String, threshold: Int): PrefixMatchResult? =
        when {
            number.length < 2 || number[0] != '0' || number[1] != '0' -> null to number
            else -> when {
                number.length < 4 -> null to number
                else -> matchPrefix(
                    number, threshold, 6, CarrierCodes.broadbandCodes,
                    PrefixType.CARRIER_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 4, CarrierCodes.carrierPrefixCodes,
                    PrefixType.CARRIER_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.kddiCodes,
                    PrefixType.CARRIER_PREFIX, true
                )
                ?: (null to number)
            }
        }

    // Covers the 0AB0 shape, where the first and fourth characters are 0, using four-digit maps.
    // Navigation-dial codes are checked before toll-free, area and information codes.
    private fun parseWithDoneCode(number: String, threshold: Int): PrefixMatchResult? =
        when {
            number.length < 4 || number[0] != '0' || number[3] != '0' -> null to number
            else -> when {
                number.length < 4 -> null to number
                else -> matchPrefix(
                    number, threshold, 4, CarrierCodes.naviDialCodes,
                    PrefixType.CODE_0AB0, true
                )
                ?: matchPrefix(
                    number, threshold, 4, CarrierCodes.tollFreeCodes,
                    PrefixType.FREE_DIAL_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 4,
                    RegionCodes.fourDigitCodes, PrefixType.AREA, true
                )
                ?: matchPrefix(
                    number, threshold, 4, CarrierCodes.informationServiceCodes,
                    PrefixType.CODE_0AB0, true
                )
                ?: null to number
            }
        }

    // Covers the 0A0 shape, where the first and third characters are 0, using three-digit maps.
    // Area codes are tried last, so a prefix also listed as prepaid, pager, IP or mobile keeps
    // that type.
    private fun parseWithDone(number: String, threshold: Int): PrefixMatchResult? =
        when {
            number.length < 3 || number[0] != '0' || number[2] != '0' -> null to number
            else -> when {
                number.length < 3 -> null to number
                else -> matchPrefix(
                    number, threshold, 3, CarrierCodes.internationalPrepaidCodes,
                    PrefixType.WORLD_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.pocketBellCodes,
                    PrefixType.POCKET_BELL_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.ipPhoneCodes,
                    PrefixType.IP_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 3, CarrierCodes.mobilePhoneCodes,
                    PrefixType.MOBILE_PREFIX, true
                )
                ?: matchPrefix(
                    number, threshold, 3, RegionCodes.threeDigitCodes,
                    PrefixType.AREA, true
                )
                ?: null to number
            }
        }

        // Each of the four area-code lookups uses one fixed prefix length. parse calls them from
        // five digits down to two, so the longest matching area code wins. A miss returns null
        // entries rather than null, and parse skips it through takeIf.
        private fun parseWithZeroCallLength5(number: String, threshold: Int): PrefixMatchResult? =
            when {
                !number.startsWith('0') -> null to number
                else -> when {
                    number.length < 5 -> null to number
                    else -> matchPrefix(
                        number, threshold, 5, RegionCodes.fiveDigitCodes,
                        PrefixType.AREA, true
                    )
                    ?: null to number
                }
            }

        // Four-digit area lookup; parseWithDoneCode has already tried the same map for numbers of
        // the 0AB0 shape.
        private fun parseWithZeroCallLength4(number: String, threshold: Int): PrefixMatchResult? =
            when {
                !number.startsWith('0') -> null to number
                else -> when {
                    number.length < 4 -> null to number
                    else -> matchPrefix(
                        number, threshold, 4, RegionCodes.fourDigitCodes,
                        PrefixType.AREA, true
                    )
                    ?: null to number
                }
            }

        // Three-digit area lookup; parseWithDone has already tried the same map for numbers of the
        // 0A0 shape.
        private fun parseWithZeroCallLength3(number: String, threshold: Int): PrefixMatchResult? =
            when {
                !number.startsWith('0') -> null to number
                else -> when {
                    number.length < 3 -> null to number
                    else -> matchPrefix(
                        number, threshold, 3, RegionCodes.threeDigitCodes,
                        PrefixType.AREA, true
                    ) ?: null to number
                }
            }

        // Two-digit area lookup and the last rule before the NONE fallback. matchPrefix still
        // requires at least five characters, or six with trunk, here.
        private fun parseWithZeroCallLength2(number: String, threshold: Int): PrefixMatchResult? =
            when {
                !number.startsWith('0') -> null to number
                else -> when {
                    number.length < 2 -> null to number
                    else -> matchPrefix(
                        number, threshold, 2, RegionCodes.twoDigitCodes,
                        PrefixType.AREA, true
                    )
                    ?: null to number
                }
            }

        // Tries each prefix rule in turn; the first one that yields entries wins
        fun parse(number: String, threshold: Int, trunk: Boolean): PrefixMatchResult {
            // This filtered, trunk-prefixed string feeds the numeric rules. parseWithEquals gets
            // the raw number and builds its own copy, and the + check and the NONE fallback also
            // use the raw number, so they never see the added 0.
            val localNumber = (if (trunk) "0" else "") +
                number.replace("[^0-9|#|*|+]".toRegex(), "")
            return when {
                // A leading + only splits off an E164_PREFIX entry. The rest is left unfiltered,
                // so "+81 3" returns rest "81 3".
                number.isEmpty() || number[0] != '+' -> null to number
                else -> listOf(CodeEntry(PrefixType.E164_PREFIX, "+", null)).let { part1 -> part1 to number.substring(1) }
            }?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithEquals(number, threshold, trunk)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithOne(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithZeroZero(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithDoneCode(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithDone(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithZeroCallLength5(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithZeroCallLength4(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithZeroCallLength3(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: parseWithZeroCallLength2(localNumber, threshold)?.takeIf { (part1, _) -> part1 != null }
                ?: listOf(
                    CodeEntry(
                        PrefixType.NONE,
                        number
                            .replace("[^0-9|#|*|+]".toRegex(), ""),
                        null
                    )
                ) to null
        }
    }
