package net.ralmero.socket

import net.ralmero.socket.j_2
import net.ralmero.socket.k_2
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket
import sj.w_2

/** An implementation of [k_2] using the Conscrypt Android TLS implementation. */
internal class ConscryptAdapter : k_2 {
  companion object {
    val factory = object : j_2.a_2 {
      override fun a(socket: SSLSocket): Boolean {
        // bk.d_2.a_2.b() is checked before isConscrypt is called.
        return bk.d_2.a_2.b() && Conscrypt.isConscrypt(
          socket,
        )
      }

      override fun b(socket: SSLSocket): k_2 {
        return ConscryptAdapter()
      }
    }
  }

  override fun a(socket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(socket)
  }

  override fun d(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<w_2>,
  ) {
    // Non-Conscrypt sockets are left untouched.
    if (a(socket)) {
      // Enable session tickets.
      Conscrypt.setUseSessionTickets(socket, true)

      // Enable ALPN.
      Conscrypt.setApplicationProtocols(
        socket,
        bk.j_2.a_2.a(protocols)
          .toTypedArray<String>(),
      )
    }
  }

  override fun c(socket: SSLSocket): String? {
    // Returns null for non-Conscrypt sockets instead of failing.
    return if (a(socket)) Conscrypt.getApplicationProtocol(
      socket,
    ) else null
  }

  /**
   * Uses bk.d_2.e here, not the bk.d_2.a_2.b() check in the factory.
   */
  override fun b(): Boolean = bk.d_2.e
}
