package app.phone.model

/** Groups of segment types that the validity checks of PhoneNumber treat alike. */
enum class SegmentCategory {
    /** GSM caller-ID prefixes (#31#, *31#). */
    GSM,
    /** International call prefixes ("+", "010"). */
    GLOBAL_CALL,
    /** 0A0 numbers: mobile, pager and IP phones. */
    CODE_0A0,
    /** 0AB0 numbers: free dial and other service numbers. */
    CODE_0AB0,
    OTHER
}
