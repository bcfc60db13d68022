/*
 * Runnable with three jobs chosen by kind. Kind 0 sets a ControlsLayoutManager to state 2. Kind 1
 * sets up proxy notifications for FirebaseMessaging unless a stored preference already marks them
 * initialized. Any other kind shows a new RecoverAccountFragment from a sign-up fragment. For kind
 * 1 the choice rests on a preference flag, a manifest meta-data flag and the SDK level.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import app.core2.ProxyNotificationSetup;
import app.onboarding.fragments.RecoverAccountFragment;
import app.onboarding.fragments.SignUpFragment;
import tasks.TaskCompletion;
import tasks.TaskUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MultiTaskRunnable implements Runnable {
   public final int kind;
   public final Object target;

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ControlsLayoutManager)this.target).setState(2);
         break;
      case 1: {
         Context context = ((FirebaseMessaging)this.target).d;
         Context applicationContext = context.getApplicationContext();
         // Preferences come from the application context when there is one, else from the given
         // context; mode 0 is MODE_PRIVATE. A missing flag reads as false, so setup goes on.
         if (!(applicationContext == null ? context : applicationContext)
               .getSharedPreferences("com.google.firebase.messaging", 0)
               .getBoolean("proxy_notification_initialized", false)) {
            // Delegation defaults to true in every fallback: no package manager, no application
            // info, no meta-data key, or an unknown package name. Only an explicit false in the
            // manifest meta-data turns it off.
            boolean delegationEnabled;
            try {
               Context appContext = context.getApplicationContext();
               PackageManager packageManager = appContext.getPackageManager();
               if (packageManager != null) {
                  // Flag 128 is PackageManager.GET_META_DATA; without it metaData would be null.
                  ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                  if (applicationInfo != null) {
                     Bundle metaData = applicationInfo.metaData;
                     if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                     } else {
                        delegationEnabled = true;
                     }
                  } else {
                     delegationEnabled = true;
                  }
               } else {
                  delegationEnabled = true;
               }
            } catch (PackageManager.NameNotFoundException e) {
               delegationEnabled = true;
            }

            boolean supported;
            // API level 29 is Android 10. Below it, TaskUtils.completed(null) is called and
            // ProxyNotificationSetup never runs.
            if (Build.VERSION.SDK_INT >= 29) {
               supported = true;
            } else {
               supported = false;
            }

            if (!supported) {
               TaskUtils.completed(null);
            } else {
               // A fresh TaskCompletion goes to the setup, whose run is called directly on this
               // thread.
               TaskCompletion completion = new TaskCompletion<>();
               (new ProxyNotificationSetup(context, delegationEnabled, completion)).run();
            }
         }
         break;
      }
      default: {
         Fragment fragment = (SignUpFragment)this.target;
         int index = SignUpFragment.INDEX_ZERO;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         RecoverAccountFragment recoverFragment = new RecoverAccountFragment();
         recoverFragment.show(fragment.m(), false);
      }
      }

   }

   public MultiTaskRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }
}
