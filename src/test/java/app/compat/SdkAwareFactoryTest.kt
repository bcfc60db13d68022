/*
 * Checks two SdkAwareFactory helpers. addSuppressed must attach the second exception to the first
 * as its only suppressed one. createDelegate, on the SDK this test runs, must yield a
 * ModernDelegate whose nextInt(5) stays within 0 to 4.
 */
package app.compat

import app.platform.ModernDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkAwareFactoryTest {
    @Test
    fun addsSuppressedAndPicksTheRandomForTheSdk() {
        val factory = SdkAwareFactory()
        val cause = IllegalStateException()
        factory.addSuppressed(cause, RuntimeException("second"))
        // single() also fails the test if more or fewer than one exception were attached.
        assertEquals("second", cause.suppressed.single().message)
        // Only a known SDK level below 24 selects the legacy random.
        val random = factory.createDelegate()
        assertTrue(random is ModernDelegate)
        assertTrue(random.nextInt(5) in 0..4)
    }
}
