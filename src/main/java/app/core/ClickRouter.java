/*
 * Dispatches four click actions by variant, casting target to the type each case needs. Variant 0
 * passes the wishlist URL from the stored configuration to the navigation controller's
 * showMessage. Variant 1 saves an edited forum name only when it changed. Variant 2 hands back
 * handling to a sign-in confirmation screen. Any other value stores an image-pick callback and
 * opens the content picker for images.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

import app.forum.ui.ForumEditNameFragment;
import app.forum.ui.ForumNameUpdateTask;
import app.onboarding.fragments.SignInConfirmationFragment;
import app.scan.ImagePickResultCallback;
import app.scan.StudioScanQrCodeFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClickRouter implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public ClickRouter(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                // The navigation controller comes from a lazy holder, so the first click may
                // create it. The URL is read from the config looked up with the search bar's
                // context, and null is passed as showMessage's second argument.
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                ((NavigationController) searchBarController.navigationControllerLazy.getValue()).showMessage(com.bumptech.glide.j_2.a(searchBarController.getSearchBar().getContext()).getWishlistConfig().getUrl(), null);
                return;
            case 1:
                ForumEditNameFragment forumEditNameFragment = (ForumEditNameFragment) this.target;
                int noFlags = ForumEditNameFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(forumEditNameFragment, "this$0");
                // Compares the stored user name with the field text. An unchanged name only
                // dismisses the screen; any change launches ForumNameUpdateTask on the fragment's
                // lifecycle scope, so the task is cancelled if that lifecycle is destroyed.
                String name = forumEditNameFragment.getViewModel().currentUser().getName();
                EditText editText = forumEditNameFragment.editText;
                // The field must have been assigned before a click arrives; otherwise this throws
                // UninitializedPropertyAccessException and nothing is saved or dismissed.
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editText");
                    throw null;
                }
                if (Intrinsics.areEqual(name, editText.getText().toString())) {
                    forumEditNameFragment.onDismissRequested();
                    return;
                } else {
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(forumEditNameFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ForumNameUpdateTask(forumEditNameFragment));
                    return;
                }
            case 2:
                SignInConfirmationFragment signInConfirmationFragment = (SignInConfirmationFragment) this.target;
                Intrinsics.checkNotNullParameter(signInConfirmationFragment, "this$0");
                signInConfirmationFragment.handleBack();
                return;
            default:
                StudioScanQrCodeFragment studioScanQrCodeFragment = (StudioScanQrCodeFragment) this.target;
                int studioFlag = StudioScanQrCodeFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(studioScanQrCodeFragment, "this$0");
                // The callback is stored in ResultKt.contentCallback before the launch.
                // CrashShieldStarter.onActivityResult forwards the picked Uri to whatever is
                // stored there, so a later click replaces this callback.
                ResultKt.contentCallback = new ImagePickResultCallback(studioScanQrCodeFragment);
                androidx.activity.result.ActivityResultLauncher launcher = ResultKt.getContentLauncher;
                if (launcher != null) {
                    launcher.launch("image/*");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("getContentLauncher");
                    throw null;
                }
        }
    }
}
