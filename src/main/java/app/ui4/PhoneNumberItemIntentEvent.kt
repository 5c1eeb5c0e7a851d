/*
 * Pairs a registration action with the phone number it applies to. hashCode and toString ignore
 * the number just as equality does, so events kept in a hashed set collapse to one per action.
 */
package app.ui4

import app.phone.PhoneNumber

class PhoneNumberItemIntentEvent(
    val action: PhoneNumberAction,
    val phoneNumber: PhoneNumber
) {
    // only the action takes part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneNumberItemIntentEvent) return false
        return action == other.action
    }

    override fun hashCode(): Int = action.hashCode()

    override fun toString(): String = "PhoneNumberItemIntentEvent(action=$action)"

    enum class PhoneNumberAction {
        REGISTER_INFO, REGISTER_NUISANCE_NUMBER
    }
}
