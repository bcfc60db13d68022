/*
 * Takes the image URI picked for StudioScanQrCodeFragment, decodes the file into a bitmap and
 * scans it for a barcode with ZXing. If the scanned text is a hierarchical URI with an id query
 * parameter, it launches FetchAndConfirmBrandCoroutine for that id in the fragment's lifecycle
 * scope. A null URI, a failed open or decode, no code found, or a missing id each end the callback
 * with no further action.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickResultCallback implements ActivityResultCallback {
	public final StudioScanQrCodeFragment owner;

	public ImagePickResultCallback(final StudioScanQrCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onActivityResult(final Object o) {
		final StudioScanQrCodeFragment owner = this.owner;
		final Uri uri = (Uri)o;
		final int default_FLAG = StudioScanQrCodeFragment.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		if (uri != null) {
			final Context context = owner.requireContext();
			Bitmap decodeFileDescriptor;
			try {
				// Any failure while opening or decoding is printed and treated as no bitmap, so
				// the callback stops there.
				final ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
				decodeFileDescriptor = BitmapFactory.decodeFileDescriptor((openFileDescriptor == null) ? null : openFileDescriptor.getFileDescriptor());
				if (openFileDescriptor != null) {
					openFileDescriptor.close();
				}
			}
			catch (final Exception exception) {
				exception.printStackTrace();
				decodeFileDescriptor = null;
			}
			if (decodeFileDescriptor != null) {
				final int width = decodeFileDescriptor.getWidth();
				// The array holds one int per pixel, row by row. A 640 by 480 image needs 307200
				// ints, and because the stride equals the width, rows are packed with no gaps.
				final int[] array = new int[decodeFileDescriptor.getHeight() * width];
				decodeFileDescriptor.getPixels(array, 0, decodeFileDescriptor.getWidth(), 0, 0, decodeFileDescriptor.getWidth(), decodeFileDescriptor.getHeight());
				final RGBLuminanceSource luminanceSource = new RGBLuminanceSource(decodeFileDescriptor.getWidth(), decodeFileDescriptor.getHeight(), array);
				final BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
				String scannedText;
				try {
					final MultiFormatReader reader = new MultiFormatReader();
					// Null hints let MultiFormatReader try every format it supports. When no code
					// is found, the exception thrown lands in the catch and leaves no text.
					reader.setHints(null);
					scannedText = reader.decodeWithState(binaryBitmap).getText();
				}
				catch (final Exception ex) {
					ex.printStackTrace();
					scannedText = null;
				}
				if (scannedText != null) {
					final Uri parse = Uri.parse(scannedText);
					Intrinsics.checkNotNullExpressionValue(parse, "parse(this)");
					// Opaque URIs such as mailto: text are not searched for a query. For example,
					// text ending in ?id=42 yields 42.
					final String queryParameter = parse.isHierarchical() ? parse.getQueryParameter("id") : null;
					if (queryParameter != null) {
						// The exception handler returns Unit and does nothing else, so a failure
						// inside the coroutine is dropped without notice.
						BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), CoroutineExceptionHandlerKt.CoroutineExceptionHandler((coroutineContext, throwable) -> kotlin.Unit.INSTANCE), CoroutineStart.DEFAULT, (scope, continuation) -> new FetchAndConfirmBrandCoroutine(owner, queryParameter).invoke(continuation));
					}
				}
			}
		}
	}
}
