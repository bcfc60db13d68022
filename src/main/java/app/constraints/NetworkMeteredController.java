/*
 * Provides the metered-network constraint from the shared network state tracker. It applies to
 * specs that require a METERED network and lets them run only on a connected metered network.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;
import app.work.Logger;
import app.work.NetworkRequirement;
import app.workconstraints.NetworkState;

public final class NetworkMeteredController extends ConstraintController<NetworkState> {
    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkRequirement.METERED;
    }

    @Override
    public final boolean isConstrained(NetworkState value) {
        // Blocks when there is no connection, or when the connection is unmetered. Example:
        // connected is true and metered is false, so the result is true and the work waits.
        return !value.isConnected || !value.isMetered;
    }
    static {
        Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }
}
