package sms.selection

/**
 * The message a caller of the +Message link provider describes in a query's selection, written as
 * `column = ?` terms joined by AND, with the values in selectionArgs in the same order. Columns
 * follow the SMS provider's names: address, body, protocol, date_sent (milliseconds) and subject.
 * A selection that does not have this form leaves [parseError] set.
 */
class SmsSelection(selection: String?, selectionArgs: Array<String>?) {
    var sender: String? = null
    var messageText: String? = null
    var protocol: String? = null
    var dateSent: Long? = null
    var subject: String? = null
    var parseError: String? = null

    init {
        val terms = selection?.split(Regex("\\s+AND\\s+", RegexOption.IGNORE_CASE)).orEmpty()
            .filter { it.isNotBlank() }
        val args = selectionArgs.orEmpty()
        if (terms.size != args.size) {
            parseError = "${terms.size} terms for ${args.size} arguments"
        } else {
            for ((index, term) in terms.withIndex()) {
                val column = Regex("^\\s*(\\w+)\\s*=\\s*\\?\\s*$").find(term)?.groupValues?.get(1)
                val value = args[index]
                when (column) {
                    "address" -> sender = value
                    "body" -> messageText = value
                    "protocol" -> protocol = value
                    "date_sent" -> dateSent = value.toLongOrNull() ?: run { parseError = "date_sent: $value"; null }
                    "subject" -> subject = value
                    else -> parseError = "term: $term"
                }
            }
        }
    }
}
