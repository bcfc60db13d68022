/*
 * Socket adapter for Conscrypt TLS sockets. For sockets that Conscrypt recognizes, it enables
 * session tickets, sets the ALPN protocol names and reads back the negotiated protocol. For any
 * other socket it does nothing and returns null. The companion factory lets LazySocketAdapter
 * create an adapter only when the Conscrypt platform is supported and Conscrypt recognizes the
 * socket.
 */
package net.ralmero.socket

import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform

/** An implementation of [SocketAdapter] using the Conscrypt Android TLS implementation. */
internal class ConscryptAdapter : SocketAdapter {
  companion object {
    val factory = object : LazySocketAdapter.AdapterFactory {
      override fun matchesSocket(socket: SSLSocket): Boolean {
        // ConscryptPlatform.isSupported is checked before isConscrypt is called.
        return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(
          socket,
        )
      }

      override fun createAdapter(socket: SSLSocket): SocketAdapter {
        return ConscryptAdapter()
      }
    }
  }

  override fun matchesSocket(socket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(socket)
  }

  override fun configureSocket(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    // A socket that Conscrypt does not recognize is skipped, so the call has no effect on it.
    if (matchesSocket(socket)) {
      // Enable session tickets.
      Conscrypt.setUseSessionTickets(socket, true)

      // Enable ALPN.
      Conscrypt.setApplicationProtocols(
        socket,
        Platform.alpnProtocolNames(protocols)
          .toTypedArray<String>(),
      )
    }
  }

  override fun getSelectedProtocol(socket: SSLSocket): String? {
    // The value Conscrypt reports is returned as is; an empty string is not turned into null here.
    return if (matchesSocket(socket)) Conscrypt.getApplicationProtocol(
      socket,
    ) else null
  }

  /**
   * The same ConscryptPlatform.isSupported check as the factory's.
   */
  override fun isSupported(): Boolean = ConscryptPlatform.isSupported
}
