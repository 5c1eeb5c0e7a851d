/*
 * Adds no members, so RegexBase's behaviour passes through unchanged to subclasses.
 */
package app.regex

open class RegexDerived : RegexBase()
