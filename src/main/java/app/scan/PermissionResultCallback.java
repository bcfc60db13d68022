/*
 * Reacts to a permission result for StudioScanQrCodeFragment. If granted, it starts the scanner
 * camera and hides the grant-permission prompt; if denied, it shows that prompt.
 */
package app.scan;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
	public final StudioScanQrCodeFragment owner;

	public PermissionResultCallback(final StudioScanQrCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onActivityResult(final Boolean o) {
		final StudioScanQrCodeFragment studioScanQrCodeFragment = this.owner;
		final Boolean b = (Boolean)o;
		final int default_FLAG = StudioScanQrCodeFragment.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(studioScanQrCodeFragment, "this$0");
		Intrinsics.checkNotNullExpressionValue(b, "result");
		// A null result fails the check above before this unboxing runs.
		if (b) {
			final me.dm7.barcodescanner.zxing.ZXingScannerView scannerView = studioScanQrCodeFragment.scannerView;
			// If either view is unassigned, an UninitializedPropertyAccessException is thrown
			// instead of carrying on.
			if (scannerView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("scannerView");
				throw null;
			}
			scannerView.startCamera();
			final View grantPermissionContainer = studioScanQrCodeFragment.grantPermissionContainer;
			if (grantPermissionContainer != null) {
				// 8 is View.GONE, so the prompt takes no layout space; the 0 used below is
				// View.VISIBLE.
				grantPermissionContainer.setVisibility(8);
				return;
			}
			Intrinsics.throwUninitializedPropertyAccessException("grantPermissionContainer");
			throw null;
		}
		else {
			final View grantPermissionContainer2 = studioScanQrCodeFragment.grantPermissionContainer;
			if (grantPermissionContainer2 != null) {
				grantPermissionContainer2.setVisibility(0);
				return;
			}
			Intrinsics.throwUninitializedPropertyAccessException("grantPermissionContainer");
			throw null;
		}
	}
}
