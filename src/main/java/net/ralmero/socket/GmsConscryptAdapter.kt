/*
 * Factory for sockets whose class lies in packagePrefix. It walks up the socket's class hierarchy
 * to OpenSSLSocketImpl and wraps that class in a ReflectiveSocketAdapter.
 */
package net.ralmero.socket

import javax.net.ssl.SSLSocket

/** Matches sockets whose class is in the [packagePrefix] package. */
internal class GmsConscryptAdapter : LazySocketAdapter.AdapterFactory {
  private val packagePrefix = "com.google.android.gms.org.conscrypt"

  override fun matchesSocket(socket: SSLSocket): Boolean =
    socket.javaClass.name.startsWith("$packagePrefix.")

  override fun createAdapter(socket: SSLSocket): SocketAdapter {
    var clazz: Class<*> = socket.javaClass
    val socketClass = clazz

    // Classes are matched by simple name. If the walk reaches a null superclass, an AssertionError
    // is thrown.
    while (clazz.simpleName != "OpenSSLSocketImpl") {
      clazz = clazz.superclass ?: throw AssertionError(
        "No OpenSSLSocketImpl superclass of socket of type $socketClass",
      )
    }

    @Suppress("UNCHECKED_CAST")
    return ReflectiveSocketAdapter(clazz as Class<in SSLSocket>)
  }
}
