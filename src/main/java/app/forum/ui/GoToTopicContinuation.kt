/*
 * Holds the suspended state of ForumOnboardingFragment.goToTopic. On resumption, invokeSuspend
 * stores the result, sets the label's sign bit and calls goToTopic again with this object, so the
 * method can continue from its saved label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.forum.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of ForumOnboardingFragment.goToTopic.
internal class GoToTopicContinuation(
    val fragment: ForumOnboardingFragment,
    continuation: Continuation<in GoToTopicContinuation>?
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var callerFragment: ForumOnboardingFragment? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return fragment.goToTopic(this)
    }
}
