package app.phone.model

/**
 * The kind of one segment of a phone number, in dialling order. [threshold] orders the kinds:
 * PhoneNumber sorts segments into prefix, body and suffix by the START_/END_ marker ranges, and the
 * parser only matches a kind whose threshold lies above the one it resumes from. [next] is where
 * parsing resumes after a segment of this kind.
 */
enum class PrefixType(
    val threshold: Int,
    val category: SegmentCategory = SegmentCategory.OTHER,
    val next: Int = threshold,
) {
    START_PREFIX(10),
    GSM_PREFIX(11, SegmentCategory.GSM),
    GSM_NOTIFICATION_PREFIX(12, SegmentCategory.GSM),
    GSM_NON_NOTIFICATION_PREFIX(13, SegmentCategory.GSM),
    NOTIFICATION_PREFIX(14),
    NON_NOTIFICATION_PREFIX(15),
    END_PREFIX(19),

    START_BODY_PREFIX(20),
    EMERGENCY(21),
    CODE_1XY(22),
    CARRIER_PREFIX(30),
    NOCC_LOCAL_PREFIX(31),
    CARRIER(32),
    LOCAL_PREFIX(35),
    E164_PREFIX(40, SegmentCategory.GLOBAL_CALL),
    WORLD_PREFIX(41, SegmentCategory.GLOBAL_CALL),
    /** A country other than Japan is not split into Japanese codes: what follows is one segment. */
    COUNTRY_PREFIX(45, next = 69),
    START_JAPAN_PREFIX(46),
    CODE_0A0(50, SegmentCategory.CODE_0A0),
    MOBILE_PREFIX(51, SegmentCategory.CODE_0A0),
    POCKET_BELL_PREFIX(52, SegmentCategory.CODE_0A0),
    IP_PREFIX(53, SegmentCategory.CODE_0A0),
    CODE_0AB0(54, SegmentCategory.CODE_0AB0),
    FREE_DIAL_PREFIX(55, SegmentCategory.CODE_0AB0),
    AREA(56),
    CITY(57),
    SHARP_DIAL(60),
    COMMAND(61),
    NONE(70),
    END_BODY(79),

    START_SUFFIX(80),
    SUFFIX(81),
    END_SUFFIX(89)
}
