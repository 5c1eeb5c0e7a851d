package app.regex

/**
 * Root of the RegexBase/RegexDerived chain (a part of the kotlin.text string-function facade); it
 * has no members of its own.
 */
open class RegexCore
