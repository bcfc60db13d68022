/*
 * Registers itself as the listener of each controller when built. After that it answers, for each
 * work spec, whether any controller currently blocks it, checking under a shared lock.
 */
package app.workconstraints

import app.constraints.ConstraintController
import app.work.Logger

/**
 * Listens to the given controllers and tells callback which work specs may run.
 */
class WorkConstraintsTracker(
    @JvmField val callback: WorkConstraintsCallback?,
    private vararg val controllers: ConstraintController<*>
) : ConstraintController.ConstraintListener {
    @JvmField
    val lock = Any()

    init {
        for (controller in controllers) {
            // Assigning the property replaces any listener the controller had before.
            controller.listener = this
        }
    }

    /**
     * False while any controller that tracks the work spec reports its constraint as not met.
     */
    fun areAllConstraintsMet(workSpecId: String): Boolean {
        synchronized(lock) {
            // Returns true when no controller is given at all.
            return controllers.none { it.isWorkSpecConstrained(workSpecId) }
        }
    }

    private fun <T> ConstraintController<T>.isWorkSpecConstrained(workSpecId: String): Boolean {
        val state = currentState
        // A controller with no state yet, or one that does not track the id, never blocks it.
        return state != null && isConstrained(state) && matchingWorkSpecIds.contains(workSpecId)
    }

    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    }
}
