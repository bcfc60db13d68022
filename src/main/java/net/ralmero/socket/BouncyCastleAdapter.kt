package net.ralmero.socket

import net.ralmero.socket.j_2
import net.ralmero.socket.k_2
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket
import sj.w_2

/** An implementation of [k_2] using the Bouncy Castle TLS implementation. */
internal class BouncyCastleAdapter : k_2 {
  companion object {
    val factory = object : j_2.a_2 {
      override fun a(socket: SSLSocket): Boolean {
        // bk.c_2.e is checked first, so no adapter is made while it is false.
        return bk.c_2.e && socket is BCSSLSocket
      }

      override fun b(socket: SSLSocket): k_2 {
        return BouncyCastleAdapter()
      }
    }
  }

  override fun a(socket: SSLSocket): Boolean = socket is BCSSLSocket

  override fun d(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<w_2>,
  ) {
    // Other socket types are left unchanged.
    if (a(socket)) {
      socket as BCSSLSocket

      // Parameters are read, changed and written back through socket.parameters.
      val sslParameters = socket.parameters
      sslParameters.applicationProtocols = bk.j_2.a_2.a(protocols)
        .toTypedArray<String>()
      socket.parameters = sslParameters
    }
  }

  override fun c(socket: SSLSocket): String? {
    // The cast is unchecked; a socket of another type throws ClassCastException.
    return when (val protocol = (socket as BCSSLSocket).applicationProtocol) {
      null, "" -> null
      else -> protocol
    }
  }

  override fun b(): Boolean = bk.c_2.e
}
