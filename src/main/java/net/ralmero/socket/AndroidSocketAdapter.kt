/*
 * Configures TLS sockets through the Android SSLSockets API. It enables session tickets and sets
 * the ALPN protocol names on the socket. It reads back the negotiated protocol, and it only
 * accepts sockets that SSLSockets reports as supported. isSupported limits its use to Android Q
 * and later.
 */
package net.ralmero.socket

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

/**
 * An implementation of [SocketAdapter] using Android platform APIs.
 */
@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
  companion object {

  }

  @SuppressLint("NewApi")
  override fun configureSocket(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    try {
      SSLSockets.setUseSessionTickets(socket, true)
      // The parameters are read, changed and assigned back, so other settings already on the
      // socket are carried along.
      val sslParameters = socket.sslParameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols)
        .toTypedArray<String>()
      socket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // An IllegalArgumentException from the platform calls is rethrown as an IOException, keeping
      // it as the cause.
      throw IOException("Android internal error", e)
    }
  }

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(socket: SSLSocket): String? {
    // Both null and an empty string become null.
    return when (val protocol = socket.applicationProtocol) {
      null, "" -> null
      else -> protocol
    }
  }

  override fun matchesSocket(socket: SSLSocket): Boolean {
    return SSLSockets.isSupportedSocket(socket)
  }

  /**
   * Requires Android 10 (API 29, Q) in addition to the Platform.isAndroid check.
   */
  override fun isSupported(): Boolean =
    Platform.isAndroid &&
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
