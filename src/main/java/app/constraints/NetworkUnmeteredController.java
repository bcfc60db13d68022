/*
 * Provides the unmetered-network constraint from the shared network state tracker. It covers specs
 * that need UNMETERED, and on API 30 and above also TEMPORARILY_UNMETERED. Such work runs only on
 * a connected network that is not metered.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.trackers.Trackers;
import app.work.NetworkRequirement;
import app.workconstraints.NetworkState;

public final class NetworkUnmeteredController extends ConstraintController<NetworkState> {
    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor){
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);}

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
         NetworkRequirement networkType = workSpec.constraints.requiredNetworkType;
        // Below API 30, a spec asking for TEMPORARILY_UNMETERED is not matched by this controller
        // at all.
        return networkType == NetworkRequirement.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkRequirement.TEMPORARILY_UNMETERED);
    }

    @Override
    public final boolean isConstrained(NetworkState value) {
        // Unlike the metered controller, a metered connection blocks here. Example: connected is
        // true and metered is true, so the result is true.
        return !value.isConnected || value.isMetered;
    }
}
