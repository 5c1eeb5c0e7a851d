/*
 * Holds one incoming message; checkMail copies every field except displaySender into a
 * CheckSmsRequest.
 */
package app.sms

data class Mail(
    val mailerId: String,
    val protocol: String,
    val sender: String,
    val displaySender: String,
    val subject: String?,
    val body: String,
    val displayBody: String,
    val timestampMills: Long
)
