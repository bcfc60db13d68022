/*
 * Gathers several independent hooks into one object. These are an installer-name lookup, a
 * one-entry media component list, a switch that starts an event manager when data collection is
 * enabled, a factory rebuilding a timeline from a bundle, and a transport factory. The methods
 * share no instance state.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.p_2;

import com.google.common.collect.p0_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import app.analytics.DeprecatedEventManager;
import crash.CrashGuard;

import components.DependencyContainer;
import components.ResendCodeDialogFragment;

import creators.ItemFactory;

import features.FeatureGate;

import media.MediaComponent;
import media.MediaComponentFactory;

import mediaformats.DefaultMediaComponent;

import platform.VersionInfo;

import playback.BundleRestorable;
import playback.Timeline;

public final class ComponentRegistrar implements ResendCodeDialogFragment, MediaComponentFactory, FeatureGate.Listener, BundleRestorable.Factory, VersionInfo.Source {
    @Override
    public String getInstallerName(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // An absent installer package yields an empty string; otherwise the package name is passed
        // through the registrar helper.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public MediaComponent[] createComponents() {
        return new MediaComponent[]{new DefaultMediaComponent()};
    }

    @Override
    public void setDataCollectionEnabled(boolean enabled) {
        // Passing false does nothing, so the manager is never switched off here.
        if (enabled) {
            DeprecatedEventManager manager = DeprecatedEventManager.INSTANCE;
            // Once CrashGuard has recorded a crash for the manager, no further attempt is made; a
            // throw during initialize is recorded instead of propagated.
            if (!CrashGuard.hasCrashed(DeprecatedEventManager.class)) {
                try {
                    // The flag is set before initialize, so it stays true even when initialize
                    // throws.
                    DeprecatedEventManager.enabled = true;
                    DeprecatedEventManager.INSTANCE.initialize();
                } catch (Throwable throwable) {
                    CrashGuard.recordCrash(DeprecatedEventManager.class, throwable);
                }
            }
        }
    }

    @Override
    public BundleRestorable fromBundle(Bundle bundle) {
        Timeline empty = Timeline.EMPTY;
        ItemFactory itemFactory = Timeline.Item.FACTORY;
        int index = 0;
        // Field keys 0, 1 and 2 hold the items, the sections and the order, respectively.
        p0_2 items = Timeline.fromBundles(itemFactory, p_2.e(bundle, Timeline.fieldKey(0)));
        p0_2 sections = Timeline.fromBundles(Timeline.Section.FACTORY, p_2.e(bundle, Timeline.fieldKey(1)));
        int[] order = bundle.getIntArray(Timeline.fieldKey(2));
        if (order == null) {
            // without a stored order the items keep their natural order
            int count = items.n;
            // Builds the identity order, e.g. a count of 3 gives [0, 1, 2].
            order = new int[count];
            for (; index < count; index++) {
                order[index] = index;
            }
        }
        return new Timeline.Restored(items, sections, order);
    }

    @Override
    public Object createTransport(DependencyContainer container) {
        return TransportRegistrar.a(container);
    }
}
