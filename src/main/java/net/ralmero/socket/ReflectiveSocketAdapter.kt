/*
 * Every method forwards to OkHttp's AndroidSocketAdapter built for the given SSLSocket class;
 * configureSocket maps to configureTlsExtensions with hostname and protocols passed unchanged.
 */
package net.ralmero.socket

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/** An implementation of [SocketAdapter] that reaches [sslSocketClass]'s methods by reflection, through OkHttp's AndroidSocketAdapter. */
internal class ReflectiveSocketAdapter(sslSocketClass: Class<in SSLSocket>) : SocketAdapter {
  /**
   * Built once, for the class fixed at construction.
   */
  private val delegate = okhttp3.internal.platform.android.AndroidSocketAdapter(sslSocketClass)

  override fun matchesSocket(sslSocket: SSLSocket): Boolean = delegate.matchesSocket(sslSocket)

  override fun isSupported(): Boolean = delegate.isSupported()

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? = delegate.getSelectedProtocol(sslSocket)

  override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) =
    delegate.configureTlsExtensions(sslSocket, hostname, protocols)
}
