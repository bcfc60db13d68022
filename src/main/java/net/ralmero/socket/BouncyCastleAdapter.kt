/*
 * Socket adapter for Bouncy Castle TLS sockets. It sets the ALPN protocol names through
 * BCSSLSocket parameters and reads back the chosen protocol. Its companion factory lets
 * LazySocketAdapter create an adapter only when the Bouncy Castle platform is supported and the
 * socket is a BCSSLSocket.
 */
package net.ralmero.socket

import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform

/** An implementation of [SocketAdapter] using the Bouncy Castle TLS implementation. */
internal class BouncyCastleAdapter : SocketAdapter {
  companion object {
    val factory = object : LazySocketAdapter.AdapterFactory {
      override fun matchesSocket(socket: SSLSocket): Boolean {
        // BouncyCastlePlatform.isSupported is checked first, so no adapter is made while it is false.
        return BouncyCastlePlatform.isSupported && socket is BCSSLSocket
      }

      override fun createAdapter(socket: SSLSocket): SocketAdapter {
        return BouncyCastleAdapter()
      }
    }
  }

  override fun matchesSocket(socket: SSLSocket): Boolean = socket is BCSSLSocket

  override fun configureSocket(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    // Sockets of any other type are left untouched instead of failing the cast below.
    if (matchesSocket(socket)) {
      socket as BCSSLSocket

      val sslParameters = socket.parameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols)
        .toTypedArray<String>()
      socket.parameters = sslParameters
    }
  }

  override fun getSelectedProtocol(socket: SSLSocket): String? {
    // The socket must be a BCSSLSocket, because this cast is unchecked. Both null and an empty
    // protocol become null.
    return when (val protocol = (socket as BCSSLSocket).applicationProtocol) {
      null, "" -> null
      else -> protocol
    }
  }

  override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported
}
