/*
 * The two consent states: still awaited, or given.
 */
package consent

enum class ConsentState {
    PENDING,
    GRANTED
}
