/*
 * Declares a conversion of a value of type T into a string or null.
 */
package app.cache.resolve

interface Formatter<T> {
    fun format(value: T): String?
}
