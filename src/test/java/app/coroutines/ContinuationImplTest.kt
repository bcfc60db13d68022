/*
 * Chains two ContinuationImpl steps into a plain completion. Resuming the inner step with 41 hands
 * its result to the outer step, which adds one, so the completion receives 42. The test also
 * checks that the inner step reports the outer as its caller frame.
 */
package app.coroutines

import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

class ContinuationImplTest {
    @Test
    fun resumesItsCompletionWithTheResultOfEachStep() {
        var result: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { result = it }
        // The inner step's result is handed to the outer step, which adds one.
        val outer = object : ContinuationImpl(completion) {
            override fun invokeSuspend(result: Result<Any?>): Any? = (result.getOrThrow() as Int) + 1
        }
        val inner = object : ContinuationImpl(outer) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        }
        inner.resumeWith(Result.success(41))
        assertEquals(42, result!!.getOrThrow())
        assertEquals(outer, inner.callerFrame)
    }
}
