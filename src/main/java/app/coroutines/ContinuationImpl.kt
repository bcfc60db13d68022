/*
 * Adds a stored coroutine context and release of the intercepted continuation to
 * BaseContinuationImpl, and the one-argument constructor takes its context from the completion.
 * releaseIntercepted gives any intercepted continuation other than this one back to the context's
 * ContinuationInterceptor, then always leaves ReleasedMarker in the slot.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Transient

abstract class ContinuationImpl : BaseContinuationImpl {

  constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

  constructor(
      completion: Continuation<Any?>?,
      _context: CoroutineContext?
  ) : super(completion) {
    this._context = _context
  }

  /**
   * Throws when the stored context is null, as it is when the one-argument constructor gets a null
   * completion.
   */
  override val context: CoroutineContext
    get() = _context!!

  private val _context: CoroutineContext?

  @Transient
  private var intercepted: Continuation<Any?>? = null

  override fun releaseIntercepted() {
    val intercepted = this.intercepted
    if (intercepted != null && intercepted !== this) {
      // Throws if the context holds no ContinuationInterceptor.
      context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
    }
    this.intercepted = ReleasedMarker
  }
}
