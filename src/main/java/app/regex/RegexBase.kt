/*
 * Adds no members, so RegexCore's behaviour passes through unchanged to subclasses.
 */
package app.regex

open class RegexBase : RegexCore()
