/*
 * Returns each line unchanged, wherever a String-to-String mapping is expected.
 */
package app.regex

object IdentityLineMapper : (String) -> String {
    override fun invoke(line: String) = line
}
