package app.net.gzip

import okhttp3.Dns
import java.net.InetAddress
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.nanoseconds

class CachingDns : Dns {

  private val delegate = Dns.SYSTEM
  private val ttl = CACHE_TTL
  /**
   * Holds one entry per hostname; an expired entry is replaced only when that host is looked up
   * again.
   */
  private val cache = LinkedHashMap<String, ResolvedHost>()

  override fun lookup(hostname: String): List<InetAddress> {
    synchronized(cache) {
      val resolvedHost = cache[hostname]

      // If our cache does contain a fresh, non-empty lookup result, rotate its
      // addresses and return a copy of them.
      if (resolvedHost != null &&
        (System.nanoTime() - resolvedHost.timestampNanos).nanoseconds < ttl &&
        resolvedHost.addresses.isNotEmpty()
      ) {
        // Rotating one step per hit spreads callers across addresses, e.g. [A, B, C] is returned as
        // [B, C, A], then [C, A, B].
        val nextAddress = if (resolvedHost.addresses.isEmpty()) null else resolvedHost.addresses.removeAt(0)
        nextAddress?.let { resolvedHost.addresses.add(it) }
        return resolvedHost.addresses.toMutableList()
      }
    }

    // In case we don't have anything yet in our cache, or the entry has
    // expired...
    val freshResult: List<InetAddress> = delegate.lookup(hostname)
    // Empty results are stored but never served, because the hit check requires addresses, so each
    // lookup repeats. The entry's 30-minute age counts from this construction.
    synchronized(cache) {
      cache[hostname] = ResolvedHost(hostname, freshResult.toMutableList())
    }

    return freshResult
  }

  data class ResolvedHost(
    val hostname: String,
    val addresses: MutableList<InetAddress>
  ) {
    val timestampNanos: Long = System.nanoTime()
  }

  private companion object {
    val CACHE_TTL = 30.minutes
  }
}
