/*
 * Joins ContinuationImpl with FunctionBase's arity. With no completion, toString renders the
 * lambda through Reflection; otherwise it uses the inherited form.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {
  override fun toString() = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
