/*
 * Compiles the regex once when constructed, so an invalid pattern throws there. toString returns
 * the source pattern.
 */
package app.regex

import java.io.Serializable
import java.util.regex.Pattern

class SerializablePattern(pattern: String) : Serializable {

    val pattern: Pattern = Pattern.compile(pattern)

    override fun toString(): String {
        return pattern.toString()
    }


}
