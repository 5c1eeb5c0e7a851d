/*
 * Declares an Error subtype that carries only a message string.
 */
package J3

class d(message: String) : Error(message)
