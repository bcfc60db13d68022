/*
 * A single shared instance whose text form is kotlin.Unit.
 */
package runtime

object Unit {
    override fun toString() = "kotlin.Unit"
}
