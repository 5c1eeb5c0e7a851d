package app.phone.model

/** The carrier a number is parsed for: LINE knows its notification codes, docomo its service codes. */
enum class NumberCarrier {
    UNKNOWN,
    LINE,
    JPdocomo
}
