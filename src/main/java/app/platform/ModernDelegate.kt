/*
 * Each read returns the calling thread's own generator, so threads never share one or wait on each
 * other.
 */
package app.platform

import app.delegate.SdkDelegate
import java.util.concurrent.ThreadLocalRandom

/**
 * Uses the platform's ThreadLocalRandom.
 */
class ModernDelegate : SdkDelegate() {
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
