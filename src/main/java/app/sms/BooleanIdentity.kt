/*
 * Function object that returns its Boolean argument unchanged, usable wherever a (Boolean) ->
 * Boolean is expected.
 */
package app.sms

object BooleanIdentity : (Boolean) -> Boolean {
    override fun invoke(shouldBlock: Boolean): Boolean {
        return shouldBlock
    }
}
