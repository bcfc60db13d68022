/*
 * A ClassCastException that carries a message given by the caller.
 */
package runtime

public class TypeCastException(message:String) : ClassCastException(message)
