/*
 * Process-wide singleton exposing a replaceable BlurImageLoader, which Java reads as a static
 * field.
 */
package app.holder

import app.network.BlurImageLoader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ServiceHolder {
    private val receivers = ConcurrentHashMap<String, AtomicBoolean>()
    private val initialized = AtomicBoolean(false)

    @JvmField
    var registry = BlurImageLoader()
}
