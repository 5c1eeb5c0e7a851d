package app.carriers

import app.phone.model.PrefixType
import java.io.Serializable

class CodeEntry(val type: PrefixType, val code: String, val name: String?) : Serializable {
    // Entries are equal by code and type; the name is ignored.
    override fun equals(other: Any?): Boolean {
        if (other is CodeEntry) {
            return code == other.code && type == other.type
        }
        return false
    }

    /**
     * Hashes code alone, which agrees with equals because equal entries share a code.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }

}
