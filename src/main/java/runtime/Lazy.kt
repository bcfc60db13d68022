/*
 * Exposes a value that implementations compute when it is first read.
 */
package runtime

public interface Lazy<out T> {
    public val value: T
}
