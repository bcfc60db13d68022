/*
 * Provides the "connected" network constraint from the shared network state tracker. It applies
 * only to specs whose required network type is CONNECTED.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;
import app.work.NetworkRequirement;
import app.workconstraints.NetworkState;

public final class NetworkConnectedController extends ConstraintController<NetworkState> {
    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkRequirement.CONNECTED;
    }

    @Override
    public final boolean isConstrained(NetworkState value) {
        // Connection alone is not enough. The network must also be validated, so a connected but
        // unvalidated network still blocks.
        return !value.isConnected || !value.isValidated;
    }
}
