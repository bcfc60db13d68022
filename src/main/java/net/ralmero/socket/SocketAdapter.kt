package net.ralmero.socket

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Strategy interface for configuring SSL sockets and reading the protocol selected on them.
 */
interface SocketAdapter {

    /**
     * Tests whether this adapter can handle the given socket.
     *
     * @param sslSocket The socket to test
     *
     * @return true if this adapter can configure the socket, false otherwise
     */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /**
     * Tests whether the adapter can be used.
     *
     * @return true if the adapter is supported, false otherwise
     */
    fun isSupported(): Boolean

    /**
     * Retrieves the protocol selected on the socket.
     *
     * @param sslSocket The socket to query
     *
     * @return The selected protocol, or null
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /**
     * Configures the socket with hostname and protocol settings.
     *
     * @param sslSocket The socket to configure
     * @param hostname The hostname, may be null
     * @param protocols List of protocols
     */
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
