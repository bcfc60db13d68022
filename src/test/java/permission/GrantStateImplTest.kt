/*
 * Checks that GrantStateImpl calls a listener on the first grant only, passing PENDING, the state
 * before that grant, and that a second grant changes nothing.
 */
package permission

import consent.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test

class GrantStateImplTest {
    @Test
    fun grantingNotifiesListenersOnceWithThePreviousState() {
        val state = GrantStateImpl()
        val seen = mutableListOf<ConsentState>()
        state.addListener { seen.add(it) }
        state.grant()
        state.grant()
        assertEquals(listOf(ConsentState.PENDING), seen)
        assertEquals(ConsentState.GRANTED, state.getState())
    }
}
