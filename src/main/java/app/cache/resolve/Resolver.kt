/*
 * Declares a lookup that turns a path string into a value of type T.
 */
package app.cache.resolve

interface Resolver<T> {
    fun resolve(path: String): T
}
