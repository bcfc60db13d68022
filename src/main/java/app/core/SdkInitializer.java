package app.core;

import android.app.Application;
import android.content.Context;

import com.solverex.app.MainActivity;
import com.solverex.app.common.model.FacebookConfig;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import w5.i0_2;

public final class SdkInitializer implements w5.o.a_2 {
    public final MainActivity activity;
    public final FacebookConfigHolder configHolder;
    public final FacebookConfig config;

    public SdkInitializer(MainActivity mainActivity, FacebookConfig facebookConfig) {
        // The holder instance is captured at construction, so replacing
        // FacebookConfigHolder.instance later does not affect this callback.
        FacebookConfigHolder appInfo = FacebookConfigHolder.instance;
        this.activity = mainActivity;
        this.configHolder = appInfo;
        this.config = facebookConfig;
    }

    @Override
    public final void a() {
        final MainActivity activity = this.activity;
        final FacebookConfigHolder configHolder = this.configHolder;
        final FacebookConfig fbConfig = this.config;
        ui.i.f(activity, "$activity");
        ui.i.f(configHolder, "this$0");
        ui.i.f(fbConfig, "$config");
        w5.o.q = true;
        i0_2 settings = i0_2.a;
        // Any Throwable from applying the setting goes to q6.a_2.a instead of propagating, so
        // initialization continues past this block.
        if (!q6.a_2.b(i0_2.class)) {
            try {
                i0_2.a_2 setting = i0_2.f;
                setting.c = Boolean.TRUE;
                setting.d = System.currentTimeMillis();
                // The setting is passed to m only when the flag is already set; otherwise e() runs
                // instead.
                if (i0_2.c.get()) {
                    i0_2.a.m(setting);
                } else {
                    i0_2.a.e();
                }
            } catch (Throwable e) {
                q6.a_2.a(i0_2.class, e);
            }
        }
        Application application = (Application) w5.o.a();
        f6.f_2 tracker = f6.f_2.a;
        f6.f_2.b(application, w5.o.b());
        Application activityApplication = activity.getApplication();
        ui.i.e(activityApplication, "activity.application");
        ScheduledThreadPoolExecutor executor = x5.r_2.c;
        x5.r_2.a_2.b(activityApplication, null);
        // The config is stored only after the tracker and application setup calls, so readers of
        // configHolder.config see it only afterwards.
        configHolder.config = fbConfig;
        System.out.println("** Facebook sdk finished initialization");
        DispatchListener listener = new DispatchListener(0, activity);
        int flag = k6.b_2.d;
        String tag = l6.b0_2.a;
        l6.a0_2 utility = l6.a0_2.a;
        String appId = w5.o.b();
        Context applicationContext = activity.getApplicationContext();
        // Variant 0 of DispatchListener ignores the event it receives in b(), so nothing consumes
        // this result here.
        w5.o.c().execute(new k6.a_2(applicationContext, appId, listener));
    }
}
