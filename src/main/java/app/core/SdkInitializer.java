/*
 * Callback run when the Facebook SDK reports that initialization has finished. It completes SDK
 * setup, activates app-event logging for the activity's application, and then stores the given
 * FacebookConfig in the shared holder, so the config is written only after both SDK calls have
 * returned.
 */
package app.core;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.solverex.app.MainActivity;
import com.solverex.app.common.model.FacebookConfig;

public final class SdkInitializer implements FacebookSdk.InitializeCallback {
    public final MainActivity activity;
    public final FacebookConfigHolder configHolder;
    public final FacebookConfig config;

    public SdkInitializer(MainActivity mainActivity, FacebookConfig facebookConfig) {
        // The holder is not a parameter; every instance uses the INSTANCE singleton.
        FacebookConfigHolder appInfo = FacebookConfigHolder.INSTANCE;
        this.activity = mainActivity;
        this.configHolder = appInfo;
        this.config = facebookConfig;
    }

    @Override
    public final void onInitialized() {
        final MainActivity activity = this.activity;
        final FacebookConfigHolder configHolder = this.configHolder;
        final FacebookConfig fbConfig = this.config;
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(activity.getApplication());
        // The config is stored only after the SDK is set up, so readers of configHolder's config
        // see it only afterwards.
        configHolder.setFacebookConfig(fbConfig);
        System.out.println("** Facebook sdk finished initialization");
    }
}
