package app.web.client;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.b_2;

import ui.Intrinsics;

public final class FileChooserResultListener implements b_2 {
    public final ValueCallback filePathCallback;

    @Override
    public final void a(Object obj) {
        ValueCallback filePathCallback = this.filePathCallback;
        Uri uri = (Uri) obj;
        Intrinsics.f(filePathCallback, "$filePathCallback");
        // A null result means no file was chosen. The callback is then never invoked here.
        if (uri != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
        }
    }

    public FileChooserResultListener(ValueCallback valueCallback) {
        this.filePathCallback = valueCallback;
    }
}
