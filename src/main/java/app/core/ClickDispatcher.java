/*
 * Routes clicks for three screens through one listener class, picking the action by variant and
 * casting target to the matching type. Variant 0 clears the search text field and variant 1 starts
 * a sign-in attempt. Any other value stores a camera-permission callback for a
 * StudioScanQrCodeFragment in ResultKt.permissionCallback and then launches the shared permission
 * request. The callback is assigned before the launch and overwrites whatever an earlier click
 * stored there.
 */
package app.core;

import android.text.Editable;
import android.view.View;

import app.onboarding.fragments.SignInFragment;
import app.scan.PermissionResultCallback;
import app.scan.StudioScanQrCodeFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which click action runs.
    public final int variant;
    public final Object target;

    public ClickDispatcher(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SearchBarController searchBarController = (SearchBarController) this.target;
                Intrinsics.checkNotNullParameter(searchBarController, "this$0");
                Editable text = searchBarController.searchEditText.getText();
                // When getText returns null there is nothing to clear, and the click has no
                // effect.
                if (text != null) {
                    text.clear();
                    return;
                }
                return;
            case 1:
                SignInFragment signInFragment = (SignInFragment) this.target;
                int signInState = SignInFragment.UNSET_STATE;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                signInFragment.attemptSignIn();
                return;
            default:
                StudioScanQrCodeFragment studioScanQrCodeFragment = (StudioScanQrCodeFragment) this.target;
                int studioFlag = StudioScanQrCodeFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(studioScanQrCodeFragment, "this$0");
                ResultKt.permissionCallback = new PermissionResultCallback(studioScanQrCodeFragment);
                androidx.activity.result.ActivityResultLauncher launcher = ResultKt.requestPermissionLauncher;
                // If ResultKt.requestPermissionLauncher has not been assigned yet, the click fails
                // with UninitializedPropertyAccessException instead of asking for the camera
                // permission, while the callback assigned just above stays stored.
                if (launcher != null) {
                    launcher.launch("android.permission.CAMERA");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("requestPermissionLauncher");
                    throw null;
                }
        }
    }
}
