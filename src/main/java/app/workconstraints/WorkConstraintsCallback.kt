/*
 * Callback that receives the work spec ids whose constraints have all become met, or have stopped
 * being met.
 */
package app.workconstraints

interface WorkConstraintsCallback {
    fun onAllConstraintsMet(workSpecIds: List<String>)

    fun onAllConstraintsNotMet(workSpecIds: List<String>)
}
