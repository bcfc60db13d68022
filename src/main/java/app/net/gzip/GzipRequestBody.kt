/*
 * Wraps a request body so its bytes are gzip-compressed as they are written.
 */
package app.net.gzip

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestBody(val delegate: RequestBody) : RequestBody() {
  override fun contentType(): MediaType? = delegate.contentType()

  /**
   * The compressed size is unknown until the body is written, so the length is reported as
   * unknown.
   */
  override fun contentLength(): Long = -1

  override fun writeTo(sink: BufferedSink) {
    val gzipSink = GzipSink(sink).buffer()
    delegate.writeTo(gzipSink)
    // Closing finishes the deflate stream and writes the gzip trailer; without it the output is
    // truncated.
    gzipSink.close()
  }
}
