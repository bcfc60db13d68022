/*
 * Runs coroutine state-machine steps: resumeWith feeds a result into invokeSuspend and passes each
 * finished step's outcome to its completion. Chains of these frames are walked in a loop instead
 * of nested resumeWith calls, so a deep chain does not grow the stack.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A state-machine continuation: invokeSuspend runs the next step, and a finished step resumes the
 * completion, walking up the chain without recursion.
 */
abstract class BaseContinuationImpl(
    val completion: Continuation<Any?>?
) : Continuation<Any?>, CallerFrame, Serializable {

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            with(current) {
                // A frame must have a completion once it runs; a null one throws
                // NullPointerException here.
                val completion = completion!!
                val outcome: Result<Any?> =
                    try {
                        val outcome = invokeSuspend(param)
                        // Suspended means this step resumes later, so the loop stops without
                        // touching the completion.
                        if (outcome === COROUTINE_SUSPENDED) return
                        Result.success(outcome)
                    } catch (exception: Throwable) {
                        Result.failure(exception)
                    }
                // Released before moving on, so a finished frame keeps no intercepted
                // continuation.
                releaseIntercepted()
                if (completion is BaseContinuationImpl) {
                    current = completion
                    param = outcome
                } else {
                    // The first completion that is not a frame ends the walk.
                    completion.resumeWith(outcome)
                    return
                }
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    /**
     * Null when the completion is not a CallerFrame.
     */
    override val callerFrame: CallerFrame?
        get() = completion as? CallerFrame

    override fun toString(): String = "Continuation at " + javaClass.name
}
