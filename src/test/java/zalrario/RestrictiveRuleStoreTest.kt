/*
 * Adds a rule to RestrictiveRuleStore's rules list and looks it up by event and parameter name.
 * "email" gives R3, and an unlisted parameter gives null. The test never removes the rule.
 */
package zalrario

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RestrictiveRuleStoreTest {
    @Test
    fun matchesARuleByEventAndParameterName() {
        RestrictiveRuleStore.rules.add(RestrictiveRuleStore.RestrictiveRule("purchase", hashMapOf("email" to "R3")))
        assertEquals("R3", RestrictiveRuleStore.getMatchedRuleType("purchase", "email"))
        assertNull(RestrictiveRuleStore.getMatchedRuleType("purchase", "name"))
    }
}
