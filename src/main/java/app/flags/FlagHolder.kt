package app.flags

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds a single shared flag, initially false.
 */
internal class FlagHolder {

    /**
     * AtomicBoolean lets threads read and set the flag without locking.
     */
    val flag = AtomicBoolean(false)
}
