/*
 * One OnClickListener class serves four screens, chosen by the kind code passed at construction.
 * Kind 0 opens the cart on MainActivity, 1 validates and submits a forum post, and 2 hides the
 * keyboard and dismisses a forum topic. Any other value checks a passwordless sign-in code and
 * starts sign-in. The owner is cast to the screen type its kind expects, so a mismatched pair
 * fails with ClassCastException on the first click. Every view reached through the owner must
 * already be set, or the click throws an uninitialized-property exception instead of skipping the
 * step.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import app.bottomsheet.SignInController;
import app.bottomsheet.SignInViaMultipassCoroutine;

import com.bumptech.glide.j_2;
import com.solverex.app.MainActivity;
import com.solverex.app.R;
import com.solverex.app.common.ui.KinnEditText;
import com.solverex.app.common.ui.KinnTextView;
import com.solverex.app.forum.model.ForumConfig;
import com.solverex.app.onboarding.ui.EnterCodeEditText;

import app.core.NavigationController;

import kotlinx.coroutines.BuildersKt;

import app.forum.ui.ForumComposerFragment;
import app.forum.ui.ForumTopicFragment;
import app.forum.ui.SubmitPostContinuation;

import app.network.DismissClickListener;
import app.network.UiUtils;

import app.onboarding.fragments.PasswordlessEnterCodeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls through to the
     * passwordless code branch.
     */
    public final int kind;
    /**
     * The screen the listener acts on; its runtime type must match kind or the cast in onClick
     * throws.
     */
    public final Object owner;

    public ActionClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                // A null owner fails here with a null-pointer exception before any UI work is
                // done.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openCart();
                return;
            case 1:
                ForumComposerFragment forumComposerFragment = (ForumComposerFragment) this.owner;
                int composerFlag = ForumComposerFragment.defaultValue;
                Intrinsics.checkNotNullParameter(forumComposerFragment, "this$0");
                // The minimum topic length comes from the forum config read for this context;
                // checkNotNull throws if none is returned, so the click fails rather than posting
                // unchecked text.
                ForumConfig config = j_2.l(forumComposerFragment.requireContext());
                Intrinsics.checkNotNull(config);
                int topicMinLength = config.getTopicMinLength();
                EditText editText = forumComposerFragment.editText;
                boolean valid = true;
                if (editText != null) {
                    int length = editText.getText().length();
                    // Length counts characters of the current text: with a minimum of 10, a
                    // 9-character post shows the error dialog and sends nothing, while exactly 10
                    // passes.
                    if (length < topicMinLength) {
                        Context context = forumComposerFragment.requireContext();
                        // The quantity argument picks the plural form, and the same number fills
                        // the message placeholder.
                        String quantityString = forumComposerFragment.requireContext().getResources().getQuantityString(R.plurals.forum_text_too_short_error, topicMinLength, new Object[]{Integer.valueOf(topicMinLength)});
                        Intrinsics.checkNotNullExpressionValue(quantityString, "requireContext().resourc…nLength\n                )");
                        new AlertDialog.Builder(context).setMessage(quantityString).setPositiveButton(android.R.string.ok, new DismissClickListener()).show();
                        valid = false;
                    }
                    if (valid) {
                        // Submission runs as a coroutine in the fragment's lifecycle scope, so it
                        // is cancelled if the fragment is destroyed before it finishes.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(forumComposerFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SubmitPostContinuation(forumComposerFragment).submitPost(continuation));
                        return;
                    }
                    return;
                }
                // Reached only when editText was never set; the helper throws, and the following
                // throw null just ends the case for the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("editText");
                throw null;
            case 2:
                ForumTopicFragment forumTopicFragment = (ForumTopicFragment) this.owner;
                int topicFlag = ForumTopicFragment.ZERO;
                Intrinsics.checkNotNullParameter(forumTopicFragment, "this$0");
                KinnEditText kinnEditText = forumTopicFragment.commentEditText;
                if (kinnEditText != null) {
                    // Both steps depend on commentEditText being set; if it is not, neither the
                    // keyboard nor the fragment is touched.
                    UiUtils.hideKeyboard(kinnEditText);
                    forumTopicFragment.onDismissRequested();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("commentEditText");
                throw null;
            default:
                PasswordlessEnterCodeFragment passwordlessEnterCodeFragment = (PasswordlessEnterCodeFragment) this.owner;
                Intrinsics.checkNotNullParameter(passwordlessEnterCodeFragment, "this$0");
                EnterCodeEditText enterCodeEditText = passwordlessEnterCodeFragment.enterCodeEditText;
                if (enterCodeEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("enterCodeEditText");
                    throw null;
                }
                // A complete code hides the error, drops focus and hides the keyboard; an
                // incomplete one shows the error message instead and starts no sign-in.
                if (enterCodeEditText.isComplete()) {
                    View view2 = passwordlessEnterCodeFragment.getEnterCodeErrorText();
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeErrorText");
                        throw null;
                    }
                    // 8 is View.GONE, so the hidden error takes no layout space.
                    view2.setVisibility(8);
                    EnterCodeEditText enterCodeEditText2 = passwordlessEnterCodeFragment.enterCodeEditText;
                    if (enterCodeEditText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeEditText");
                        throw null;
                    }
                    enterCodeEditText2.clearFocus();
                    EnterCodeEditText enterCodeEditText3 = passwordlessEnterCodeFragment.enterCodeEditText;
                    if (enterCodeEditText3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeEditText");
                        throw null;
                    }
                    UiUtils.hideKeyboard(enterCodeEditText3);
                    EnterCodeEditText enterCodeEditText4 = passwordlessEnterCodeFragment.enterCodeEditText;
                    if (enterCodeEditText4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeEditText");
                        throw null;
                    }
                    // The field is asked again after focus is cleared, and sign-in starts only if
                    // it still reports a complete code.
                    if (enterCodeEditText4.isComplete()) {
                        // Badge counts are cleared with null values before the sign-in request is
                        // launched.
                        passwordlessEnterCodeFragment.getNavigationController().setBadgeCounts(null, null);
                        SignInController signInController = passwordlessEnterCodeFragment.getSignInController();
                        String email = passwordlessEnterCodeFragment.getEnterCodeEmail();
                        EnterCodeEditText enterCodeEditText5 = passwordlessEnterCodeFragment.enterCodeEditText;
                        if (enterCodeEditText5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("enterCodeEditText");
                            throw null;
                        }
                        String code = enterCodeEditText5.getCode();
                        signInController.getClass();
                        Intrinsics.checkNotNullParameter(email, "email");
                        Intrinsics.checkNotNullParameter(code, "code");
                        // Sign-in runs in the coroutine scope the controller provides, not the
                        // fragment's lifecycle scope, with the email and code captured as strings
                        // at click time.
                        BuildersKt.launch(signInController.getCoroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SignInViaMultipassCoroutine(signInController, email, code, null));
                    }
                } else {
                    KinnTextView kinnTextView = passwordlessEnterCodeFragment.getEnterCodeErrorText();
                    if (kinnTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeErrorText");
                        throw null;
                    }
                    // The error text is set before the view is shown; 0 is View.VISIBLE.
                    kinnTextView.setErrorText(R.string.passwordless_enter_code_error_text);
                    View view3 = passwordlessEnterCodeFragment.getEnterCodeErrorText();
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("enterCodeErrorText");
                        throw null;
                    }
                    view3.setVisibility(0);
                }
                return;
        }
    }
}
