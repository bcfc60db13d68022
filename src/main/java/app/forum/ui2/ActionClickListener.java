/*
 * One click handler shared by four screens: the kind number chosen at construction selects which
 * action runs and what type the stored target is cast to. Kind 0 forwards an avatar click to a
 * composer listener, kind 1 copies a value to the clipboard from the internal settings screen, and
 * kind 2 refetches the notification feed. Any other kind runs the passwordless sign-up step, which
 * checks the email field and either shows an error or requests a code and opens the code-entry
 * dialog. A target whose type does not match its kind fails with a ClassCastException on click.
 */
package app.forum.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.solverex.app.R;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.onboarding.ui.OnboardingEditText;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import app.notifications.ui.NotificationFeedFragment;
import app.onboarding.fragments.PasswordlessEnterCodeFragment;
import app.onboarding.fragments.PasswordlessSignUpFragment;
import app.onboarding.fragments.SignUpAutoDismissCoroutineKt;
import runtime.NullChecks;
import app.settings.InternalSettingsFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values other than 0, 1 and 2 all take the sign-up branch.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ComposerEntryPointViewHolder.ComposerEntryPointListener listener = (ComposerEntryPointViewHolder.ComposerEntryPointListener) this.target;
                NullChecks.checkNotNullParameter(listener, "$delegate");
                listener.onAvatarClick();
                return;
            }
            case 1: {
                InternalSettingsFragment settingsFragment = (InternalSettingsFragment) this.target;
                int flags = InternalSettingsFragment.DEFAULT_FLAGS;
                NullChecks.checkNotNullParameter(settingsFragment, "this$0");
                // The clip is labelled "Brand ID"; its text comes from the settings fragment's
                // context.
                ClipData clip = ClipData.newPlainText("Brand ID", com.bumptech.glide.j_2.g(settingsFragment.requireContext()));
                ClipboardManager clipboardManager = settingsFragment.getClipboardManager();
                // Without a clipboard manager the click does nothing.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clip);
                }
                return;
            }
            case 2: {
                NotificationFeedFragment feedFragment = (NotificationFeedFragment) this.target;
                int placeholder = NotificationFeedFragment.placeholder;
                NullChecks.checkNotNullParameter(feedFragment, "this$0");
                // Passes true and null to fetch.
                feedFragment.getViewModel().fetch(true, null);
                return;
            }
            // Each unset-field check calls the helper with the field name and then throw null, so
            // the click never continues with an unset field.
            default: {
                PasswordlessSignUpFragment signUpFragment = (PasswordlessSignUpFragment) this.target;
                NullChecks.checkNotNullParameter(signUpFragment, "this$0");
                OnboardingEditText emailEditText = signUpFragment.emailEditText;
                if (emailEditText == null) {
                    NullChecks.throwUninitializedPropertyAccessException("emailEditText");
                    throw null;
                }
                // An invalid email skips straight to the error branch below.
                if (emailEditText.isValidEmail()) {
                    OnboardingEditText emailEditText2 = signUpFragment.emailEditText;
                    if (emailEditText2 == null) {
                        NullChecks.throwUninitializedPropertyAccessException("emailEditText");
                        throw null;
                    }
                    if (emailEditText2.isValidEmail()) {
                        androidx.appcompat.widget.AppCompatEditText emailField = signUpFragment.emailEditText;
                        if (emailField == null) {
                            NullChecks.throwUninitializedPropertyAccessException("emailEditText");
                            throw null;
                        }
                        String email = String.valueOf(emailField.getText());
                        // Starts the code request on the view's lifecycle scope, so it is
                        // cancelled when the fragment's view is destroyed; the dialog below opens
                        // without waiting for it.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(signUpFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SignUpAutoDismissCoroutineKt.RequestCodeCoroutine(signUpFragment, email, continuation));
                        Bundle bundle = new Bundle();
                        // The code-entry fragment receives the entered email under the key
                        // "EMAIL".
                        bundle.putString("EMAIL", email);
                        PasswordlessEnterCodeFragment enterCodeFragment = new PasswordlessEnterCodeFragment();
                        enterCodeFragment.setArguments(bundle);
                        // Passes false to show.
                        enterCodeFragment.show(signUpFragment.getParentFragmentManager(), false);
                    }
                } else {
                    KinnTextView emailErrorText = signUpFragment.emailErrorText;
                    if (emailErrorText == null) {
                        NullChecks.throwUninitializedPropertyAccessException("emailErrorText");
                        throw null;
                    }
                    // Sets the error message first, then makes it visible, so the text is in place
                    // when it appears.
                    emailErrorText.setErrorText(R.string.email_error_text);
                    View emailErrorView = signUpFragment.emailErrorText;
                    if (emailErrorView == null) {
                        NullChecks.throwUninitializedPropertyAccessException("emailErrorText");
                        throw null;
                    }
                    // Zero is View.VISIBLE.
                    emailErrorView.setVisibility(0);
                }
                return;
            }
        }
    }
}
