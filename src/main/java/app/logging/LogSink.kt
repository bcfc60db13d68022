/*
 * Declares a one-method interface that implementers fulfil by providing a flush operation.
 */
package app.logging

interface LogSink {
    fun flush()
}
