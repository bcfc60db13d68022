/*
 * Serializes each event element to bytes and writes them through a DataWriter. It returns false
 * when serialization yields no bytes, and otherwise returns the DataWriter's own result.
 */
package app.writer

import androidx.lifecycle.t0_2
import events.mapping.MappedEventSerializer
import j4.InternalLogger
import j5.DataWriter
import p5.EventWriter
import q4.EventElement
import app.cache.resolve.Formatter

internal class BatchEventWriter(
    serializer: MappedEventSerializer,
    private val internalLogger: InternalLogger
) : EventWriter<EventElement> {
    private val batchSource: Formatter<EventElement> =
        serializer

    override fun write(writer: DataWriter, element: EventElement): Boolean {
        val bytes: ByteArray? = t0_2.j(
            batchSource,
            element,
            internalLogger
        )
        return if (bytes != null) {
            // Locks on this writer instance so concurrent calls write one at a time instead of
            // interleaving.
            synchronized(this) {
                writer.write(bytes)
            }
        } else {
            false
        }
    }

}
