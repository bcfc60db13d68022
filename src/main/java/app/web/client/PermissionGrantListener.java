/*
 * Answers a page's permission request once the app's own runtime permission prompt returns a
 * result.
 */
package app.web.client;

import android.webkit.PermissionRequest;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionGrantListener implements ActivityResultCallback<Boolean> {
    public final PermissionRequest request;

    @Override
    public final void onActivityResult(Boolean obj) {
        PermissionRequest request = this.request;
        Boolean isGranted = obj;
        Intrinsics.checkNotNullParameter(request, "$request");
        // A null result fails this check with a NullPointerException, and the request is then
        // neither granted nor denied.
        Intrinsics.checkNotNullExpressionValue(isGranted, "isGranted");
        // Only video capture is granted, and only when allowed. On refusal the request is denied.
        if (isGranted.booleanValue()) {
            request.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
        } else {
            request.deny();
        }
    }

    public PermissionGrantListener(PermissionRequest permissionRequest) {
        this.request = permissionRequest;
    }
}
