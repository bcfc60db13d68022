/*
 * Kind 0 hands the click to ControlsLayoutManager.onViewClicked. Any other kind treats target as a
 * sign-up fragment and calls BottomSheetRegistry.dismissAll first. It then continues only if an
 * OnboardingFragment is among the fragments reached through the fragment's activity. The next step
 * then depends on what BiometricChecker reports for the fragment's context.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.bottomsheet.BottomSheetRegistry;
import app.onboarding.fragments.OnboardingFragment;
import app.onboarding.fragments.SignUpFragment;
import biometrics.BiometricChecker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public FragmentClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         ControlsLayoutManager.onViewClicked((ControlsLayoutManager)this.target, view);
         break;
      default:
         SignUpFragment fragment = (SignUpFragment)this.target;
         int index = SignUpFragment.INDEX_ZERO;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         BottomSheetRegistry.dismissAll();
         androidx.fragment.app.r_2 activity = fragment.i();
         // Stays false when any lookup on the way to the fragment list yields null; then nothing
         // happens after dismissAll.
         boolean onboardingShown = false;
         if (activity != null) {
            FragmentManager manager = activity.Z();
            if (manager != null) {
               List<Fragment> fragments = manager.G();
               if (fragments != null) {
                  for (Fragment child : fragments) {
                     // The loop stops at the first OnboardingFragment, since one match is enough.
                     if (child instanceof OnboardingFragment) {
                        onboardingShown = true;
                        break;
                     }
                  }
               }
            }
         }

         if (onboardingShown) {
            Context context = fragment.Z();
            // A new BiometricChecker is built on each click, so availability is checked fresh
            // every time.
            if (new BiometricChecker(context).isAvailable()) {
               fragment.getNavigationController().proceedWithBiometrics();
            } else {
               fragment.getNavigationController().proceedWithoutBiometrics();
            }
         }
      }

   }
}
