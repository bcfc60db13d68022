/*
 * Click listener with two jobs chosen by kind. Kind 0 maps a clicked row's adapter position to one
 * of three actions on the object that owns the holder. Any other kind checks a reset-password
 * entry, then either launches the reset coroutine or shows an error. Target types are fixed by
 * kind and cast only on click.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solverex.app.R;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.onboarding.ui.OnboardingEditText;

import app.onboarding.fragments.ResetPasswordCoroutine;
import app.onboarding.fragments.ResetPasswordFragment;
import coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchableClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public SwitchableClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0: {
         com.google.android.exoplayer2.ui.d_2.f_2 holder = (com.google.android.exoplayer2.ui.d_2.f_2)this.target;
         com.google.android.exoplayer2.ui.d_2 controlView = holder.this$0;
         // Position in the owning RecyclerView, or -1 when the holder is not bound to its current adapter
         RecyclerView.Adapter bindingAdapter = holder.s;
         int position = -1;
         if (bindingAdapter != null) {
            RecyclerView recyclerView = holder.r;
            if (recyclerView != null) {
               RecyclerView.Adapter adapter = recyclerView.getAdapter();
               if (adapter != null) {
                  int adapterPosition = holder.r.G(holder);
                  if (adapterPosition != -1 && holder.s == adapter) {
                     position = adapterPosition;
                  }
               }
            }
         }

         // Rows 0 and 1 pass different adapters, with the same anchor view, to one method. A -1
         // from an unbound holder, like any row past 1, takes the last branch.
         if (position == 0) {
            com.google.android.exoplayer2.ui.d_2.d_3 primaryAdapter = controlView.q;
            View anchor = controlView.J;
            // Throws NullPointerException here if the anchor is null, before the call.
            anchor.getClass();
            controlView.e(primaryAdapter, anchor);
         } else if (position == 1) {
            com.google.android.exoplayer2.ui.d_2.a_2 secondaryAdapter = controlView.s;
            View anchor = controlView.J;
            anchor.getClass();
            controlView.e(secondaryAdapter, anchor);
         } else {
            controlView.u.dismiss();
         }
         break;
      }
      default: {
         ResetPasswordFragment fragment = (ResetPasswordFragment)this.target;
         int defaultValue = ResetPasswordFragment.DEFAULT_VALUE;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         OnboardingEditText passwordEditText = fragment.passwordEditText;
         // A null field means the view was never assigned; the Kotlin helper then throws
         // UninitializedPropertyAccessException, so throw null is never reached.
         if (passwordEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
            throw null;
         } else {
            if (passwordEditText.hasMinimumLength()) {
               // Only an entry passing hasMinimumLength starts ResetPasswordCoroutine, launched
               // through CoroutineLauncher with the fragment passed in.
               CoroutineLauncher.launch(androidx.lifecycle.u_2.b(fragment.t()), null, 0, new ResetPasswordCoroutine(fragment, null), 3);
            } else {
               // The block exits by break only after both reads of passwordErrorText are non-null
               // and the error is shown. Falling out of it means the field was unset, which
               // throws.
               showError: {
                  KinnTextView errorText = fragment.passwordErrorText;
                  if (errorText != null) {
                     errorText.setErrorText(R.string.password_error_text);
                     KinnTextView shownErrorText = fragment.passwordErrorText;
                     if (shownErrorText != null) {
                        // Visibility 0 is View.VISIBLE.
                        shownErrorText.setVisibility(0);
                        break showError;
                     }
                  }

                  Intrinsics.throwUninitializedPropertyAccessException("passwordErrorText");
                  throw null;
               }
            }

            return;
         }
      }
      }

   }
}
