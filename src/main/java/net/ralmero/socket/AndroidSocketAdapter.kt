package net.ralmero.socket

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import net.ralmero.socket.k_2
import java.io.IOException
import javax.net.ssl.SSLSocket
import sj.w_2

/**
 * An implementation of [k_2] using Android platform APIs.
 */
@SuppressLint("NewApi")
internal class AndroidSocketAdapter : k_2 {
  companion object {

  }

  @SuppressLint("NewApi")
  override fun d(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<w_2>,
  ) {
    try {
      SSLSockets.setUseSessionTickets(socket, true)
      // sslParameters returns a copy, so it must be written back for the protocols to apply.
      val sslParameters = socket.sslParameters
      sslParameters.applicationProtocols = bk.j_2.a_2.a(protocols)
        .toTypedArray<String>()
      socket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // Wrapped so callers see this as an IOException.
      throw IOException("Android internal error", e)
    }
  }

  @SuppressLint("NewApi")
  override fun c(socket: SSLSocket): String? {
    return when (val protocol = socket.applicationProtocol) {
      // Null and empty both mean no protocol was negotiated.
      null, "" -> null
      else -> protocol
    }
  }

  override fun a(socket: SSLSocket): Boolean {
    return SSLSockets.isSupportedSocket(socket)
  }

  /**
   * Requires Android 10 (API 29, Q) in addition to the bk.j_2.a_2.c() check.
   */
  override fun b(): Boolean =
    bk.j_2.a_2.c() &&
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
