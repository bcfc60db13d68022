/*
 * Checks the names returned for stage and backoff codes, the decoder list of a BackoffPolicy built
 * from nulls, and that NullCheck rejects a value.
 */
package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class StageNamesTest {
    @Test
    fun namesStagesAndBackoffPolicies() {
        assertEquals("SOURCE", StageNames.stageName(4))
        assertEquals("null", StageNames.stageName(0))
        assertEquals("LINEAR", BackoffPolicy.policyName(2))
        assertEquals(1, BackoffPolicy(null, null, null).decoders.size)
    }

    @Test(expected = ClassCastException::class)
    fun nullCheckRejectsAValue() {
        NullCheck.checkIsNull("x")
    }
}
