package app.web.client;

import android.webkit.PermissionRequest;

import androidx.activity.result.b_2;

import ui.Intrinsics;

public final class PermissionGrantListener implements b_2 {
    public final PermissionRequest request;

    @Override
    public final void a(Object obj) {
        PermissionRequest request = this.request;
        Boolean isGranted = (Boolean) obj;
        Intrinsics.f(request, "$request");
        Intrinsics.e(isGranted, "isGranted");
        // Only video capture is granted, and only when allowed. On refusal the request is neither
        // granted nor denied here.
        if (isGranted.booleanValue()) {
            request.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
        }
    }

    public PermissionGrantListener(PermissionRequest permissionRequest) {
        this.request = permissionRequest;
    }
}
