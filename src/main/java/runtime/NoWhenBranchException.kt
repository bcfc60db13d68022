/*
 * An unchecked exception that has no message or cause.
 */
package runtime

public class NoWhenBranchException : RuntimeException()
