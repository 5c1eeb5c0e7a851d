/*
 * Parses a dialed string into typed code segments, then derives validity flags and output formats
 * from those segments. The constructor first tokenizes the raw input. For a LINE carrier it then
 * tries a single notification-code lookup; otherwise it walks the string with PrefixParser. That
 * walk makes fixed-width splits after area, carrier, NOCC local and IP prefixes, and does a
 * longest-match country lookup after a global call. Each segment is routed by its type threshold
 * into the prefix, body or suffix list. The flags are then computed in a fixed order from those
 * lists, and isValid combines them, so every later method reads state that is settled once
 * construction ends.
 */
package app.phone

import app.carriers.CarrierCodes
import app.carriers.CodeEntry
import app.carriers.CountryCodes
import app.carriers.ServiceCodes
import app.phone.model.NumberCarrier
import app.phone.model.PrefixType
import app.phone.model.SegmentCategory
import app.phone.prefix.PrefixFilters.PrefixFilterHelpers.Companion.anyMatchByCode
import app.phone.prefix.PrefixFilters.PrefixFilterHelpers.Companion.anyMatchByType
import app.phone.prefix.PrefixFilters.PrefixFilterHelpers.Companion.isValidForLength
import app.phone.prefix.PrefixFilters.PrefixFilterHelpers.Companion.meetsMinimumLength
import app.phone.prefix.PrefixMatchResult
import app.phone.prefix.PrefixParser
import java.io.Serializable

/**
 * Class that represents a Phone Number, parsed into prefix, body and suffix segments.
 *
 * @property rawInput string of characters how it was originally inputted.
 * @property carrier the assigned carrier to this phone number.
 * @property tokens a list of words derived from given input after splitting at '-', '(' and ')' and removing every character other than digits, '#', '*', '+' and '|'.
 * @property prefixSegments a list of parts whose type lies in the prefix threshold range.
 * @property bodySegments a list of parts whose type lies in the body threshold range.
 * @property suffixSegments a list of parts whose type lies in the suffix threshold range.
 * @property countryCode the name of the country given by a country prefix if specified, "UNKNOWN" otherwise.
 * @property hasInternationalPrefix specifies whether an E.164 or world prefix was used.
 * @property hasValidGlobalCall specifies whether a global call was used with a country prefix.
 * @property hasValidGsm specifies whether GSM phone number was inputted in the correct format.
 * @property hasValidLayout specifies whether the position(s) of the area code and/or city code is located in the correct spot in the segment list.
 * @property hasValidCodes specifies whether the phone number code(s) used to designate the phone type are valid.
 * @property isValid indicates whether inputted phone number will be valid when dialed.
 * @property isLocalFormat specifies whether a phone number was inputted in a local format.
 * @property hasE164Plus specifies whether the body starts with the E.164 "+" prefix.
 */
class PhoneNumber @JvmOverloads constructor(val rawInput: String, val carrier: NumberCarrier = NumberCarrier.UNKNOWN) : Serializable {
    /**
     * Stays "UNKNOWN" unless a COUNTRY_PREFIX appears while the body holds no CARRIER_PREFIX; it
     * becomes "" when that segment carries no name.
     */
    var countryCode = "UNKNOWN"
    var hasInternationalPrefix = false
    var hasValidGlobalCall = false
    var hasValidGsm = false
    var hasValidLayout = false
    var hasValidCodes = false
    /**
     * Assigned only after the four other validity flags, as true exactly when none of the blocked
     * conditions holds.
     */
    var isValid = false
    /**
     * Set true in a single case at the end of init; otherwise it stays false.
     */
    var isLocalFormat = false
    var hasE164Plus = false
    /**
     * Splitting runs on the raw text before filtering, so "(03)3456-7890" yields ["03", "3456",
     * "7890"]. Tokens that end up empty are dropped, and input with nothing kept gives one empty
     * token rather than an empty list, so stripped becomes "".
     */
    val tokens = rawInput
        .split("-")
        .flatMap { part -> part.split("(") }
        .flatMap { part -> part.split(")") }
        .map { token -> token.replace(Regex("[^0-9|#|*|+]"), "") }.filter { token ->
            token != ""
        }.ifEmpty { listOf("") }

    /** The kept characters of [tokens] run together: "(03)-3456-7890" gives "0334567890". */
    val stripped: String
        get() = tokens.joinToString("")

    /** A withheld caller: no digit or dial symbol in the input. */
    fun isAnonymous(): Boolean = stripped.isEmpty()

    /**
     * These three lists are filled only during init; a segment whose threshold lies outside all
     * three ranges is discarded.
     */
    val prefixSegments = mutableListOf<CodeEntry>()
    val bodySegments = mutableListOf<CodeEntry>()
    val suffixSegments = mutableListOf<CodeEntry>()

    /**
     * Steps must run in this order: segmenting fills the three lists, the flags read those lists,
     * and isValid reads the flags.
     */
    init {
        // Holds the segments plus a leftover string; only the LINE carrier can set it before the
        // general parser runs.
        var parsed: Pair<List<CodeEntry?>, String?>? = null
        var remainingString = rawInput
        parsed = when (carrier) {

            NumberCarrier.LINE -> {
                // The key is the whole raw input, not the tokens, so the text must match a
                // notification key exactly, separators included.
                val lineCode = ServiceCodes.notificationCodes[remainingString]
                // A hit gives one COMMAND segment with an empty remainder. A miss leaves parsed
                // null, which sends control to the general parser.
                if (lineCode != null) listOf(CodeEntry(PrefixType.COMMAND, remainingString, lineCode)) to "" else null
            }
            else -> null
        }

        // A non-empty list here means the LINE lookup succeeded, so the general parsing path is
        // skipped entirely.
        if (!parsed?.first.isNullOrEmpty()) {
            for (number in parsed!!.first) {
                // A null entry throws here; the routing below matches the one in the general path.
                val segment = number!!
                when (segment.type.threshold) {
                    in PrefixType.START_PREFIX.threshold..PrefixType.END_PREFIX.threshold -> prefixSegments.add(segment)
                    in PrefixType.START_BODY_PREFIX.threshold..PrefixType.END_BODY.threshold -> bodySegments.add(segment)
                    in PrefixType.START_SUFFIX.threshold..PrefixType.END_SUFFIX.threshold -> suffixSegments.add(segment)
                    else -> continue
                }
            }
        } else {
                // Parses the raw input, not the stripped tokens. The loop ends only when the
                // remainder becomes empty, so every branch must either consume characters or set
                // the remainder to "".
                val parser = PrefixParser(carrier)
                val segmentList = mutableListOf<CodeEntry>()
                while (remainingString != "") {

                    // The special splits depend only on the type of the most recent segment; the
                    // very first segment always goes to the generic parse below.
                    if (segmentList.isNotEmpty()) {
                        when (segmentList.last().type) {

                            PrefixType.AREA -> {
                                // Special cases section
                                val newRegex = """^177[0-9]*""".toRegex()
                                // After an area code, "177" is split off as a CODE_1XY segment
                                // before any city digits are taken.
                                if (newRegex.matches(remainingString)) {
                                    // The segment's name comes from generalServiceCodes and is
                                    // null if "177" has no entry there.
                                    segmentList.add(CodeEntry(PrefixType.CODE_1XY, "177", CarrierCodes.generalServiceCodes["177"]))
                                    remainingString = remainingString.substring(3)
                                    continue
                                }
                                // Non-special cases section
                                val remainingBoundary = 5 - segmentList.last().code.length

                                // Area code and city together take five digits. After area "3" the
                                // city takes 4, so "34567890" gives CITY "3456" and leaves
                                // "7890". If fewer than five digits are left in total, the whole
                                // remainder becomes one NONE segment.
                                when {
                                    (remainingString.length + segmentList.last().code.length) < 5 -> {
                                        // This NONE segment empties the remainder, which ends the
                                        // loop; the post-processing below may later split it at
                                        // '#'.
                                        segmentList.add(CodeEntry(PrefixType.NONE, remainingString, null))
                                        remainingString = ""
                                        continue
                                    }
                                    else -> {
                                        // A city is taken only when the remainder starts with 2-9.
                                        // Otherwise control falls through to the country check and
                                        // the generic parse.
                                        if (Regex("""^[2-9]""").containsMatchIn(remainingString)) {
                                            // The boundary is clamped to 0 so substring never
                                            // gets a negative index.
                                            segmentList.add(CodeEntry(PrefixType.CITY, remainingString.substring(0, if (remainingBoundary < 0) {
                                                0
                                                } else {
                                                       remainingBoundary
                                                }
                                                                                                                                         ), null))
                                            remainingString = remainingString.substring(if (remainingBoundary < 0) { 0 } else { remainingBoundary })
                                            continue
                                        }
                                    }
                                }
                            }

                            // After a CARRIER segment, the next three characters form another
                            // CARRIER segment. With fewer than three left, control falls through
                            // to the generic parse.
                            PrefixType.CARRIER -> {
                                if (remainingString.length >= 3) {
                                    segmentList.add(CodeEntry(PrefixType.CARRIER, remainingString.substring(0,3), null))
                                    remainingString = remainingString.substring(3)
                                    continue
                                }
                            }

                            // After NOCC_LOCAL_PREFIX, four characters are taken and typed
                            // CARRIER, not NOCC_LOCAL_PREFIX. Fewer than four falls through.
                            PrefixType.NOCC_LOCAL_PREFIX -> {
                                if (remainingString.length >= 4) {
                                    segmentList.add(CodeEntry(PrefixType.CARRIER, remainingString.substring(0,4), null))
                                    remainingString = remainingString.substring(4)
                                    continue
                                }
                            }

                            // When a '0' follows an IP prefix, parsing restarts at
                            // START_BODY_PREFIX.next instead of at the IP prefix's own next type.
                            // A null remainder becomes "", which ends the loop.
                            PrefixType.IP_PREFIX -> {
                                if (remainingString[0] == '0') {
                                    val result = parser.parse(remainingString, PrefixType.START_BODY_PREFIX.next, false)
                                    segmentList.addAll(result.first!!)
                                    remainingString = result.second ?: ""
                                    continue
                                }
                            }

                            else -> {}
                        }

                        // After a single global call prefix, look for the longest known country code of up to six digits
                        if (segmentList.filter { it.type.category == SegmentCategory.GLOBAL_CALL }.size == 1
                            && (segmentList.last().type.category == SegmentCategory.GSM
                                    || segmentList.last().type.category == SegmentCategory.GLOBAL_CALL)) {
                            // Runs only when exactly one GLOBAL_CALL segment exists and the last
                            // segment is GSM or GLOBAL_CALL. Candidates shrink from six digits
                            // down to one, so the longest key wins: for "4420…", "4420" is tried
                            // before "44".
                            var countryMatch: Pair<List<CodeEntry>, String>? = null
                            for (length in minOf(6, remainingString.length) downTo 1) {
                                val candidate = remainingString.substring(0, length)
                                val countryName = CountryCodes.countryCodes[candidate] ?: continue
                                countryMatch = listOf(CodeEntry(PrefixType.COUNTRY_PREFIX, candidate, countryName)) to remainingString.substring(length)
                                break
                            }
                            // With no country match, control falls through to the generic parse
                            // with the same remainder.
                            if (countryMatch != null) {
                                segmentList.addAll(countryMatch.first)
                                remainingString = countryMatch.second
                                continue
                            }
                        }
                    }

                    // Threshold the parser starts from. It is 0 for the first segment and
                    // START_JAPAN_PREFIX after a segment named JAPAN; otherwise it is the last
                    // type's next.
                    val high = if (segmentList.isNotEmpty()) {
                        if (segmentList.last().name == "JAPAN") {
                            PrefixType.START_JAPAN_PREFIX.threshold
                        } else {
                            segmentList.last().type.next
                        }
                    } else {
                        0
                    }

                    // After a COUNTRY_PREFIX or CARRIER_PREFIX, the parser runs with its flag set
                    // to true, and only the last entry it returns is kept. A null list or an empty
                    // list throws here.
                    val parsedResult: PrefixMatchResult =
                        if (segmentList.isNotEmpty() && (segmentList.last().type == PrefixType.COUNTRY_PREFIX || segmentList.last().type == PrefixType.CARRIER_PREFIX)) {
                            val temp = parser.parse(remainingString, high, true)
                            listOf(temp.first!!.last()) to temp.second
                        } else {
                            parser.parse(remainingString, high, false)
                        }

                    // A null remainder is treated as "", which ends the loop.
                    segmentList.addAll(parsedResult.first!!)
                    remainingString = parsedResult.second ?: ""
                }

                // An empty segment list becomes a single NONE entry with empty code, which the
                // routing below places by NONE's threshold.
                parsed = if (segmentList.isEmpty()) {
                    listOf(CodeEntry(PrefixType.NONE, "", null)) to null
                } else {
                    // Every NONE segment is dropped except a trailing one, which is re-added below
                    // after being split at '#'.
                    var filtered = segmentList.filter { seg ->
                        seg.type != PrefixType.NONE
                    }

                    val last = segmentList.last()

                    if (last.type == PrefixType.NONE) {
                        // Group 1 runs up to the first '#'. Greedy ".*" makes group 2 everything
                        // from that '#' onward, so "1234#56" becomes NONE "1234" plus SUFFIX
                        // "#56". A code that starts with '#' does not match and is kept whole.
                        val noneRegex = """^([^#]+)(#.*)+$""".toRegex()
                        val match = noneRegex.find(last.code)
                        val newSegs = if (match != null) {
                            when (match.groupValues.size) {
                                2 -> listOf(CodeEntry(PrefixType.NONE, match.groupValues[1], null))
                                3 -> listOf(
                                    CodeEntry(PrefixType.NONE, match.groupValues[1], null),
                                    CodeEntry(PrefixType.SUFFIX, match.groupValues[2], null)
                                )
                                else -> listOf(last)
                            }
                        } else {
                            listOf(last)
                        }
                        filtered = filtered.plus(newSegs)
                    }
                    // The empty remainder is not read again; only the segment list is used.
                    filtered to ""
                }

            // Same threshold routing as the LINE path. A null entry throws.
            for (number in parsed.first) {
                val segment = number!!
                when (segment.type.threshold) {
                    in PrefixType.START_PREFIX.threshold..PrefixType.END_PREFIX.threshold -> prefixSegments.add(segment)
                    in PrefixType.START_BODY_PREFIX.threshold..PrefixType.END_BODY.threshold -> bodySegments.add(segment)
                    in PrefixType.START_SUFFIX.threshold..PrefixType.END_SUFFIX.threshold -> suffixSegments.add(segment)
                    else -> continue
                }
            }
        }

        // Prefix entries come before body entries, and the index checks below depend on that
        // order.
        val difference = prefixSegments + bodySegments

        // Either E164 or WORLD sets the international flag. With several COUNTRY_PREFIX entries,
        // the last one names the country.
        for (code in difference) {
            when (code.type) {
                PrefixType.E164_PREFIX -> hasInternationalPrefix = true
                PrefixType.WORLD_PREFIX -> hasInternationalPrefix = true
                PrefixType.COUNTRY_PREFIX -> {
                    if (bodySegments.any { it.type == PrefixType.CARRIER_PREFIX }) {
                        continue
                    }
                    countryCode = code.name ?: ""
                }
                else -> continue
            }
        }

        // True only when the body holds an entry equal to an E164_PREFIX with code "+" and no
        // name.
        hasE164Plus = if (bodySegments.contains(CodeEntry(PrefixType.E164_PREFIX, "+", null))) true else false

        val difGlob = difference.filter { it.type.category == SegmentCategory.GLOBAL_CALL }
        val difCountry = difference.filter { it.type == PrefixType.COUNTRY_PREFIX }

        // True when there is no global call and no country prefix. Otherwise it needs exactly one
        // global call followed by one country prefix, with the global call not after the first
        // segment above COUNTRY_PREFIX's threshold. If no such segment exists, indexOfFirst gives
        // -1, and a present global call fails.
        hasValidGlobalCall = if (difGlob.isNotEmpty() || difCountry.isNotEmpty()) {
            val difGlobIndex = if (difGlob.isEmpty()) -1 else difference.indexOf(difGlob[0])
            val notLocalIndex = difference.indexOfFirst { it.type.threshold > PrefixType.COUNTRY_PREFIX.threshold }

            (difGlobIndex - notLocalIndex) <= 0 && (difGlob + difCountry).size == 2
                    && (difGlob + difCountry)[0].type.category == SegmentCategory.GLOBAL_CALL
                    && (difGlob + difCountry)[1].type == PrefixType.COUNTRY_PREFIX
        } else {
            true
        }

        // More than one GSM segment is invalid and none is valid. With one, the left term is its
        // index in gsmTypes, which is 0, so the result is true exactly when some segment's
        // threshold exceeds GSM_NON_NOTIFICATION_PREFIX.
        val gsmTypes = difference.filter { it.type.category == SegmentCategory.GSM }
        hasValidGsm = when {
            gsmTypes.size <= 1 -> {
                when {
                    gsmTypes.size == 1 -> (gsmTypes.indexOf(gsmTypes[0]) - difference.indexOfFirst { it.type.threshold > PrefixType.GSM_NON_NOTIFICATION_PREFIX.threshold }) <= 0
                    else -> true
                }
            }
            else -> false
        }

        // Layout is true when no area or city exists. Otherwise it needs exactly one AREA and one
        // CITY, at most one "177" segment, and the city directly after the area or directly after
        // "177". [AREA, CITY, NONE] gives 1-0=1; [AREA, "177", CITY] gives 2-1=1.
        val difArea = bodySegments.filter { it.type == PrefixType.AREA }
        val difCity = bodySegments.filter { it.type == PrefixType.CITY }
        // for bode segments with 177 & dialtone
        val dialTone = bodySegments.filter { segment -> segment.code == "177" }
        hasValidLayout = if (difArea.isNotEmpty() || difCity.isNotEmpty()) {
            when {
                difArea.size <= 1 && difCity.size <= 1 && dialTone.size <= 1 -> {
                    difArea.size + difCity.size == 2 && ((bodySegments.indexOf(difCity[0]) - bodySegments.indexOf(difArea[0])) == 1
                        || (dialTone.isNotEmpty() && bodySegments.indexOf(difCity[0]) - bodySegments.indexOf(dialTone[0]) == 1))
                }
                else -> false
            }
        } else { true }

        // add every bodySegment that is not GLOCALL
        val propCodes = bodySegments.filter { it.type.category != SegmentCategory.GLOBAL_CALL }

        // get length of all propCodes
        val codesLength = propCodes.sumOf { it.code.length }

        // Codes shorter than three digits in total, global calls excluded, are invalid. Otherwise
        // the first case that applies decides, so a CODE_0AB0 check runs only when no earlier
        // length or free-dial case rejected the number.
        hasValidCodes = if (codesLength >= 3) {
            when {
                !bodySegments.isValidForLength(listOf(PrefixType.MOBILE_PREFIX), 5) -> false
                !bodySegments.isValidForLength(listOf(PrefixType.POCKET_BELL_PREFIX), 5) -> false
                !bodySegments.isValidForLength(listOf(PrefixType.IP_PREFIX), 4) -> false
                !bodySegments.isValidForLength(listOf(PrefixType.AREA, PrefixType.CITY), 4) -> false
                anyMatchByType(bodySegments, listOf(PrefixType.FREE_DIAL_PREFIX)) && bodySegments
                    .filter { dialCode -> dialCode.type == PrefixType.FREE_DIAL_PREFIX }
                    .let { freeDialTypes ->
                        (anyMatchByCode(freeDialTypes, listOf("0120", "120")) && !meetsMinimumLength(3, bodySegments))
                            || (anyMatchByCode(freeDialTypes, listOf("0800", "800")) && !meetsMinimumLength(4, bodySegments))
                    } -> false
                // The 0570 and 0990 families are valid only when meetsMinimumLength(3) holds;
                // other CODE_0AB0 codes pass.
                anyMatchByType(bodySegments, listOf(PrefixType.CODE_0AB0)) -> {
                    val code0ABOTypes = bodySegments.filter { it.type == PrefixType.CODE_0AB0 }
                    when {
                        anyMatchByCode(code0ABOTypes, listOf("0570", "570", "0990", "990")) -> {
                            meetsMinimumLength(3, bodySegments)
                        }
                        else -> true
                    }
                }
                else -> true
            }
        } else {
            false
        }

        // A non-JAPAN country prefix skips the fifth check, which then stays false.
        val bodyCountry = bodySegments.filter { it.type == PrefixType.COUNTRY_PREFIX }
        val blockedConditions = listOf<Boolean>(
            !hasValidGlobalCall,
            !hasValidGsm,
            !hasValidLayout,
            !hasValidCodes,
            when {
                // a country prefix other than Japan is not checked any further
                bodyCountry.isNotEmpty() && bodyCountry[0].name != "JAPAN" -> false
                // known codes without any unparsed (NONE) segment block the number
                (bodySegments.filter { it.type == PrefixType.NONE }).isEmpty()
                    && bodySegments.filter { (it.type.category == SegmentCategory.CODE_0A0 || it.type.category == SegmentCategory.CODE_0AB0) || it.type.category == SegmentCategory.GLOBAL_CALL || it.type == PrefixType.AREA || it.type == PrefixType.CITY || it.type == PrefixType.LOCAL_PREFIX || it.type == PrefixType.COUNTRY_PREFIX }.isNotEmpty() -> true
                else -> {
                    // What remains after removing global calls, the local prefix and the country
                    // prefix must start with a parsed code; empty or NONE-first blocks the number.
                    val localBody = bodySegments.filter {
                        it.type.category != SegmentCategory.GLOBAL_CALL
                            && it.type != PrefixType.LOCAL_PREFIX
                            && it.type != PrefixType.COUNTRY_PREFIX }
                    localBody.isEmpty() || localBody[0].type == PrefixType.NONE
                }
            }
        )

        // Any single true condition makes the number invalid.
        isValid = !blockedConditions.any { condition -> condition }

        // isLocalFormat is evaluated only when the codes are valid; the candidate string serves
        // only as the null test below.
        if (hasValidCodes) {
            // Null for an invalid number; for a domestic number it is the body joined without
            // separators.
            val globalCandidate = if (isValid) {
                if (hasInternationalPrefix) {
                    // Only the first LOCAL_PREFIX is removed; with none, indexOfFirst is -1 and
                    // every segment is kept.
                    val dropLocalPrefix = bodySegments.filterIndexed { index, _ ->
                        index != bodySegments.indexOfFirst { it.type == PrefixType.LOCAL_PREFIX }
                    }

                    val localBody = dropLocalPrefix.filter {
                        it.type.category != SegmentCategory.GLOBAL_CALL && it.type != PrefixType.COUNTRY_PREFIX
                    }

                    when {
                        // A lone remaining segment yields a candidate only when it is named JAPAN.
                        // Otherwise codes join behind "0", e.g. AREA "3", CITY "3456", NONE "7890"
                        // gives "0334567890".
                        localBody.size == 1 -> {
                            when {
                                localBody
                                    .filter { it.name == "JAPAN" }
                                    .size == 1 -> "0${localBody.joinToString("") { it.code }}"
                                else -> null
                            }
                        }
                        else -> "0${localBody.joinToString("") { it.code }}"
                    }
                } else {
                    joinWith("")
                }
            } else {
                null
            }

            when {
                // The number counts as local format only with no candidate, no carrier prefix, an
                // international prefix present and a country other than JAPAN.
                globalCandidate == null -> {
                    if (bodySegments.none { it.type == PrefixType.CARRIER_PREFIX }) {
                        if (hasInternationalPrefix && countryCode != "JAPAN") {
                             isLocalFormat = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the body codes, adding the separator after every segment except CODE_0A0, AREA, CITY
     * and the last one. With "-", [LOCAL_PREFIX "0", AREA "3", CITY "3456", NONE "7890"] gives
     * "0-334567890". An empty body gives "".
     */
    fun joinWith(separator: String): String {
        var joined = ""
        for ((index, number) in bodySegments.withIndex()) {
            when (index) {
                // The last index is checked before the type, so the final segment never receives a
                // separator.
                bodySegments.lastIndex -> {
                    joined = joined.plus(number.code)
                    break
                }
            }
            when (number.type) {
                PrefixType.CODE_0A0 -> {
                    joined = joined.plus(number.code)
                }
                PrefixType.AREA -> {
                    joined = joined.plus(number.code)
                }
                PrefixType.CITY -> {
                    joined = joined.plus(number.code)
                }
                else -> {
                    joined = joined.plus(number.code)
                    joined = joined.plus(separator)
                }
            }
        }
        return joined
    }

    /**
     * The number as the user reads it: "-" between the segments of the body, with the trunk "0" or
     * the "+" kept on the code that follows, so 0355551234 reads "03-5555-1234", 09012345678
     * "090-12345678" and +12025550123 "+1-2025550123". A suffix follows as it is. A number that
     * does not parse (anonymous, too short) reads as it was given.
     */
    fun toDisplayFormat(): String {
        // Invalid numbers are shown exactly as given, without reformatting.
        if (!isValid) return rawInput
        val groups = mutableListOf<String>()
        var lead = ""
        for (segment in bodySegments) {
            // LOCAL_PREFIX and E164_PREFIX codes build up a lead that is attached to the next
            // group. A lead left at the end stays as its own group, and empty strings are filtered
            // out before joining.
            if (segment.type == PrefixType.LOCAL_PREFIX || segment.type == PrefixType.E164_PREFIX) {
                lead += segment.code
            } else {
                groups.add(lead + segment.code)
                lead = ""
            }
        }
        return (groups + lead).filter { it.isNotEmpty() }.joinToString("-") + suffixSegments.joinToString("") { it.code }
    }

    /** The number as rows show it (see [toDisplayFormat]). */
    fun format(): String = toDisplayFormat()

    /**
     * Returns null for an invalid number, and for a valid domestic number without a LOCAL_PREFIX
     * segment.
     */
    fun toInternationalFormat(): String? {
        if (!isValid) {
            return null
        }
        // With a "+" entry in the body, the whole body joined without separators is returned, the
        // "+" included.
        if (hasE164Plus) {
            val joined = joinWith("")
            return joined
        }

        // Keeps the last COUNTRY_PREFIX and everything after it, then prepends "+". With no
        // country segment, indexOfLast gives -1, the count exceeds the size, and takeLast returns
        // the whole body.
        if (hasInternationalPrefix) {
            val stringFormat = bodySegments.takeLast(
                bodySegments.lastIndex - bodySegments.indexOfLast { it.type == PrefixType.COUNTRY_PREFIX } + 1
            )
            return "+${stringFormat.joinToString("") { it.code }}"
        }
        var internationalFormat: String? = null
        // Domestic numbers keep only the segments after the last LOCAL_PREFIX and prepend +81, so
        // [LOCAL_PREFIX, AREA "3", CITY "3456", NONE "7890"] gives "+81334567890".
        val localIndex = bodySegments.indexOfLast { it.type == PrefixType.LOCAL_PREFIX }
        if (localIndex >= 0) {
            val stringFormat = bodySegments.takeLast(bodySegments.lastIndex - localIndex)
            internationalFormat = "+81${stringFormat.joinToString("") { it.code }}"
        }

        return internationalFormat
    }

    /**
     * Equality compares international forms only. An instance whose form is null is equal to
     * nothing, itself included.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is PhoneNumber || this.toInternationalFormat() == null || other.toInternationalFormat() == null) {
            false
        } else {
            this.toInternationalFormat() == other.toInternationalFormat()
        }
    }

    /**
     * Falls back to the separator-free body when no international form exists; equal instances
     * share a non-null form, so their hashes agree.
     */
    override fun hashCode(): Int {
        return (this.toInternationalFormat() ?: joinWith("")).hashCode()
    }
}
