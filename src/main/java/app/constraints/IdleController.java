/*
 * Provides the device-idle constraint. It applies to specs that require idle and treats a false
 * idle state as blocking.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;

public final class IdleController extends ConstraintController<Boolean> {
    public IdleController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).idleTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresDeviceIdle;
    }

    @Override
    public final boolean isConstrained(Boolean value) {
        // Blocks whenever the tracker reports that the device is not idle.
        return !value;
    }
}
