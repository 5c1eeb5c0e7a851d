/*
 * Presents a Matcher's capture groups as a read-only list that is built on first access and then
 * cached.
 */
package app.regex

import java.util.regex.Matcher

class MatchGroups(private val matcher: Matcher, input: String) {

    val groups: List<String>
        get() {
            if (groupCache == null) {
                // The list reads the matcher live, so it reflects the matcher's current match. A
                // pattern with two groups gives size 3, with index 0 as the whole match. A group
                // that took no part in the match reads as "".
                groupCache = object : kotlin.collections.AbstractList<String>() {
                    override val size: Int
                        get() = matcher.groupCount() + 1

                    override fun indexOf(element: String) = super.indexOf(element)
                    override fun lastIndexOf(element: String) = super.lastIndexOf(element)
                    override fun contains(element: String) = super.contains(element)

                    override fun get(index: Int): String {
                        return matcher.group(index) ?: ""
                    }
                }
            }
            return groupCache!!

        }

    private var groupCache: List<String>? = null

}
