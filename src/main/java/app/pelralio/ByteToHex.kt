/*
 * Formats the low byte of a number as two uppercase hex digits; for example, 255 becomes -1 as a
 * Byte and prints as FF.
 */
package app.pelralio

import java.util.Locale

object ByteToHex : Function1<Number, String> {
    override fun invoke(value: Number): String {
        return "%02x".format(value.toByte()).uppercase(Locale.getDefault())
    }

}
