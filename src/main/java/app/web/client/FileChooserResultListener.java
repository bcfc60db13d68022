package app.web.client;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class FileChooserResultListener implements ActivityResultCallback<Uri> {
    public final ValueCallback filePathCallback;

    @Override
    public final void onActivityResult(Uri obj) {
        ValueCallback filePathCallback = this.filePathCallback;
        Uri uri = obj;
        Intrinsics.checkNotNullParameter(filePathCallback, "$filePathCallback");
        // A null result means no file was chosen; the page is told so, which frees its file input.
        if (uri != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }

    public FileChooserResultListener(ValueCallback valueCallback) {
        this.filePathCallback = valueCallback;
    }
}
