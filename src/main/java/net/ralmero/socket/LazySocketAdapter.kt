package net.ralmero.socket

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * SocketAdapter that creates its delegate through [factory] the first time
 * it is used with a socket that the factory matches.
 */
class LazySocketAdapter(
    @JvmField val factory: AdapterFactory
) : SocketAdapter {

    /**
     * Factory interface for creating lazy socket adapters.
     */
    interface AdapterFactory {

        /**
         * Tests whether this factory can handle the given socket.
         *
         * @param sslSocket The socket to test
         *
         * @return true if an adapter can be created for the socket, false otherwise
         */
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        /**
         * Creates a concrete SocketAdapter instance.
         *
         * @param sslSocket The socket the adapter is created for
         *
         * @return the created adapter
         */
        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }

    /** Cached delegate instance (lazy initialization) */
    @JvmField
    var delegate: SocketAdapter? = null

    /**
     * Tests socket compatibility through the factory.
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        // Only consults the factory; it never creates or touches the cached delegate.
        return factory.matchesSocket(sslSocket)
    }

    /**
     * Retrieves the protocol selected on the socket.
     *
     * The delegate is created under the lock on `this`.
     *
     * @param sslSocket The socket to read
     *
     * @return The selected protocol, or null
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // The lock makes check-and-create atomic, so concurrent callers share one delegate; the
        // delegated call runs outside the lock.
        val current = synchronized(this) {
            // A non-matching socket leaves delegate null and this returns null; once set, the
            // delegate is reused for later sockets without matching again.
            if (delegate == null && factory.matchesSocket(sslSocket)) {
                delegate = factory.createAdapter(sslSocket)
            }
            // Snapshot taken under the lock, so the call below sees a fully assigned delegate.
            delegate
        }
        // Forward to delegate
        return current?.getSelectedProtocol(sslSocket)
    }

    /**
     * Configures socket with hostname and protocol list.
     *
     * The delegate is created under the lock on `this`.
     *
     * @param sslSocket The socket to configure
     *
     * @param hostname The hostname, may be null
     *
     * @param protocols List of protocols
     */
    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Same lazy creation as getSelectedProtocol; if nothing matches, configuration is skipped
        // without error.
        val current = synchronized(this) {
            if (delegate == null && factory.matchesSocket(sslSocket)) {
                delegate = factory.createAdapter(sslSocket)
            }
            delegate
        }
        // Forward to delegate
        current?.configureSocket(sslSocket, hostname, protocols)
    }

    /**
     * Support check adapter.
     *
     * @return true
     */
    override fun isSupported(): Boolean = true
}
