package net.ralmero.socket

import net.ralmero.socket.f_2
import net.ralmero.socket.j_2
import net.ralmero.socket.k_2
import javax.net.ssl.SSLSocket

/** Matches sockets whose class is in the [packagePrefix] package. */
internal class GmsConscryptAdapter : j_2.a_2 {
  private val packagePrefix = "com.google.android.gms.org.conscrypt"

  override fun a(socket: SSLSocket): Boolean =
    socket.javaClass.name.startsWith("$packagePrefix.")

  override fun b(socket: SSLSocket): k_2 {
    var clazz: Class<*> = socket.javaClass
    val socketClass = clazz

    // Walks up the hierarchy; passing Object without a match throws AssertionError.
    while (clazz.simpleName != "OpenSSLSocketImpl") {
      clazz = clazz.superclass ?: throw AssertionError(
        "No OpenSSLSocketImpl superclass of socket of type $socketClass",
      )
    }

    return f_2(clazz)
  }
}
