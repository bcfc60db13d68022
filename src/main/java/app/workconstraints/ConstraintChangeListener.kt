/*
 * Single-method callback that receives a constraint's new value. It can be written as a Kotlin
 * lambda.
 */
package app.workconstraints

fun interface ConstraintChangeListener<T> {
    fun onConstraintChanged(value: T)
}
