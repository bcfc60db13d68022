/*
 * Extends BatchListener with one extra callback, onFlush.
 */
package app.batch

import s4.BatchListener

interface FlushListener : BatchListener {
    fun onFlush()
}
