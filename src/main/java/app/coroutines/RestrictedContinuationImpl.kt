/*
 * Fixes the coroutine context to EmptyCoroutineContext. The constructor uses require to reject,
 * with IllegalArgumentException, a non-null completion that carries any other context, while a
 * null completion is not checked.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class RestrictedContinuationImpl : BaseContinuationImpl {

  constructor(completion: Continuation<Any?>?) : super(completion) {
    if (completion != null) {
      require(completion.context === EmptyCoroutineContext) {
        "Coroutines with restricted suspension must have EmptyCoroutineContext"
      }
    }
  }

  override val context: CoroutineContext
    get() = EmptyCoroutineContext
}
