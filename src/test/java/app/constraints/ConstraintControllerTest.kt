/*
 * Wires a StorageNotLowController into a WorkConstraintsTracker whose callback records each report
 * as text. The test feeds it two work specs, of which only "a" requires storage not low, then sets
 * the storage tracker's state to false. The expected record is two met reports for "a" and then
 * one not-met report, and "b" never appears.
 */
package app.constraints

import androidx.work.impl.utils.taskexecutor.SerialExecutor
import app.executor.TaskExecutor
import app.model.WorkSpec
import app.trackers.Trackers
import app.workconstraints.WorkConstraintsCallback
import app.workconstraints.WorkConstraintsTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConstraintControllerTest {
    @Test
    fun reportsTheWorkWhoseStorageConstraintIsMetThenNotMet() {
        val context = RuntimeEnvironment.getApplication()
        // Both executors run each task at once on the calling thread, so every callback has run
        // before the assertion.
        val executor = object : TaskExecutor {
            override fun getMainThreadExecutor() = Executor { it.run() }
            override fun getSerialTaskExecutor() = object : SerialExecutor {
                override fun hasPendingTasks() = false
                override fun execute(command: Runnable) = command.run()
            }
        }
        val events = mutableListOf<String>()
        val controller = StorageNotLowController(context, executor)
        WorkConstraintsTracker(object : WorkConstraintsCallback {
            override fun onAllConstraintsMet(workSpecIds: List<String>) { events.add("met $workSpecIds") }
            override fun onAllConstraintsNotMet(workSpecIds: List<String>) { events.add("not met $workSpecIds") }
        }, controller)
        // Only "a" needs storage; with no low-storage broadcast, storage counts as not low.
        controller.replaceWorkSpecs(listOf(
            WorkSpec("a", WorkSpec.Constraints(requiresStorageNotLow = true)),
            WorkSpec("b", WorkSpec.Constraints())))
        // Setting the storage-not-low state to false is the step that produces the final "not met
        // [a]".
        Trackers.getInstance(context, executor).storageNotLowTracker.setState(false)
        assertEquals(listOf("met [a]", "met [a]", "not met [a]"), events)
    }
}
