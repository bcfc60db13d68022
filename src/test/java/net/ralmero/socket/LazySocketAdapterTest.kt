/*
 * Checks that LazySocketAdapter asks its factory whether a socket matches, and that it builds the
 * delegate only after a match and only once.
 */
package net.ralmero.socket

import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

class LazySocketAdapterTest {
    /**
     * The fake delegate below ignores the socket, so an unconnected socket from the default SSL
     * context is enough.
     */
    private val socket = SSLContext.getDefault().socketFactory.createSocket() as SSLSocket

    @Test
    fun createsTheDelegateOnceForAMatchingSocket() {
        var created = 0
        val delegate = object : SocketAdapter {
            override fun matchesSocket(sslSocket: SSLSocket) = true
            override fun isSupported() = true
            override fun getSelectedProtocol(sslSocket: SSLSocket) = "h2"
            override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {}
        }
        // matches starts false and is flipped mid-test, so the same factory first refuses the
        // socket and then accepts it.
        var matches = false
        val adapter = LazySocketAdapter(object : LazySocketAdapter.AdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket) = matches
            override fun createAdapter(sslSocket: SSLSocket): SocketAdapter { created++; return delegate }
        })
        // No match: nothing is created and nothing is selected.
        assertNull(adapter.getSelectedProtocol(socket))
        matches = true
        // This is the first call after the match. The later getSelectedProtocol reuses the same
        // delegate, which created being 1 confirms.
        adapter.configureSocket(socket, null, listOf(Protocol.HTTP_2))
        assertEquals("h2", adapter.getSelectedProtocol(socket))
        assertEquals(1, created)
    }
}
