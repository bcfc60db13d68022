/*
 * One OnClickListener class serves two screens, chosen by the kind code. Kind 0 opens search on
 * MainActivity, and any other value submits the email typed on the passwordless sign-in screen.
 * For a valid email it launches the code request in the view lifecycle scope and at once shows
 * PasswordlessEnterCodeFragment with the email in its arguments, without waiting for the request.
 * An invalid email shows an error instead and sends nothing. The owner must be of the type its
 * kind expects, or the cast fails on click.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.solverex.app.MainActivity;
import com.solverex.app.R;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.onboarding.ui.OnboardingEditText;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.onboarding.fragments.PasswordlessEnterCodeFragment;
import app.onboarding.fragments.PasswordlessSignInFragment;
import app.onboarding.fragments.SignUpAutoDismissCoroutineKt;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitClickListener implements View.OnClickListener {
    /**
     * 0 selects search; every other value selects the email branch.
     */
    public final int kind;
    /**
     * The screen the listener acts on; its runtime type must match kind.
     */
    public final Object owner;

    public SubmitClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openSearch();
                return;
            default:
                PasswordlessSignInFragment passwordlessSignInFragment = (PasswordlessSignInFragment) this.owner;
                int signInFlag = PasswordlessSignInFragment.ZERO;
                Intrinsics.checkNotNullParameter(passwordlessSignInFragment, "this$0");
                OnboardingEditText onboardingEditText = passwordlessSignInFragment.emailEditText;
                if (onboardingEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailEditText");
                    throw null;
                }
                // Validity is decided by the edit text itself; an invalid email sets and reveals
                // the email error text and makes no request.
                if (onboardingEditText.isValidEmail()) {
                    OnboardingEditText onboardingEditText2 = passwordlessSignInFragment.emailEditText;
                    if (onboardingEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailEditText");
                        throw null;
                    }
                    if (onboardingEditText2.isValidEmail()) {
                        OnboardingEditText onboardingEditText3 = passwordlessSignInFragment.emailEditText;
                        if (onboardingEditText3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("emailEditText");
                            throw null;
                        }
                        // String.valueOf turns a null text into the string "null" rather than
                        // throwing.
                        String email = String.valueOf(onboardingEditText3.getText());
                        // The request runs in the view lifecycle owner's scope, so it is cancelled
                        // when the fragment's view is destroyed; the enter-code screen below is
                        // shown without waiting for it.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(passwordlessSignInFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SignUpAutoDismissCoroutineKt.RequestCodeCoroutine(passwordlessSignInFragment, email, continuation));
                        Bundle bundle = new Bundle();
                        bundle.putString("EMAIL", email);
                        PasswordlessEnterCodeFragment passwordlessEnterCodeFragment = new PasswordlessEnterCodeFragment();
                        // Arguments are attached before show, so the new fragment has the email
                        // from the moment it is created.
                        passwordlessEnterCodeFragment.setArguments(bundle);
                        passwordlessEnterCodeFragment.show(passwordlessSignInFragment.getParentFragmentManager(), false);
                    }
                } else {
                    KinnTextView kinnTextView = passwordlessSignInFragment.emailErrorText;
                    if (kinnTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailErrorText");
                        throw null;
                    }
                    kinnTextView.setErrorText(R.string.email_error_text);
                    View view2 = passwordlessSignInFragment.emailErrorText;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailErrorText");
                        throw null;
                    }
                    // 0 is View.VISIBLE; the error text is set first so it appears with its
                    // message.
                    view2.setVisibility(0);
                }
                return;
        }
    }
}
