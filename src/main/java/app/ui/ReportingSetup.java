/*
 * Starts crash-related reporting features when reporting is switched on. It also offers a
 * zero-check helper, a cast-only event check and a value source that always yields null.
 */
package app.ui;

import app.core.CrashShieldStarter;

import config.FeatureGate;

import features.FeatureRegistry;
import features.FeatureTask;
import features.FeatureTasks;

import tracing.Defaults;

import kotlin.jvm.internal.Intrinsics;

import util.Listeners;

public final class ReportingSetup implements Listeners.Event, FeatureRegistry.Listener, Defaults.ValueSource {
    public ReportingSetup() {}

    // Throws an IllegalArgumentException for a zero value.
    public static void checkNotZero(int value, String name) {
        if (value == 0) {
            // The exception is built from the given name, then handed to Intrinsics.j together
            // with the Intrinsics class name before it is thrown.
            IllegalArgumentException exception = new IllegalArgumentException(Intrinsics.i(name));
            Intrinsics.j(Intrinsics.class.getName(), exception);
            throw exception;
        }
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    @Override
    public final void onCrashReportingChanged(boolean z) {
        // Tasks are submitted only when the flag is true and FeatureGate reports enabled; turning
        // reporting off submits nothing.
        if (z && FeatureGate.isEnabled()) {
            FeatureRegistry registry = FeatureRegistry.instance;
            FeatureRegistry.Feature crashFeature = FeatureRegistry.Feature.CrashReport;
            // Submissions happen in the order crash report, error report, ANR report, each pairing
            // a runnable object with its feature.
            FeatureTasks.submit(new FeatureTask(new CrashShieldStarter(), crashFeature));
            FeatureRegistry.Feature errorFeature = FeatureRegistry.Feature.ErrorReport;
            FeatureTasks.submit(new FeatureTask(new androidx.navigation.m_2(), errorFeature));
            FeatureRegistry.Feature anrFeature = FeatureRegistry.Feature.AnrReport;
            FeatureTasks.submit(new FeatureTask(new androidx.activity.result.d_2(), anrFeature));
        }
    }

    public ReportingSetup(int i, long l, ResultHandler.Token token) {}

    @Override
    public Object get() {
        // This always supplies null as the default value.
        return null;
    }
}
