/*
 * Declares a contract for types that expose an integer number.
 */
package app.numbers

/**
 * 番号情報
 */
interface Numbered {
    val number : Int
}
