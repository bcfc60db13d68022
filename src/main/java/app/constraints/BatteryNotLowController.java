/*
 * Provides the battery-not-low constraint on top of the shared controller logic. It reads the
 * battery tracker's Boolean state and treats false as blocking work that needs a non-low battery.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;

public final class BatteryNotLowController extends ConstraintController<Boolean> {
    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).batteryNotLowTracker);
    }
    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow;
    }

    @Override
    public final boolean isConstrained(Boolean value) {
        // The constraint is met only when the tracker reports true. A false value blocks the
        // matching work.
        return !value;
    }
}
