/*
 * Provides the not-roaming network constraint from the shared network state tracker. It applies to
 * specs that require NOT_ROAMING and lets them run only while connected and not roaming.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;
import app.work.Logger;
import app.work.NetworkRequirement;
import app.workconstraints.NetworkState;

public final class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkRequirement.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(NetworkState value) {
        // Both conditions must hold for the work to run: connected, and not roaming. Losing either
        // one blocks.
        return !value.isConnected || !value.isNotRoaming;
    }
    static {
        Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }
}
