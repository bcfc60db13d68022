/*
 * Connects WebView camera-permission and file-chooser requests to app-level activity result
 * launchers, storing a listener in shared state before launching each one.
 */
package app.web.client

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.core.contentCallback as fileChooserListener
import app.core.getContentLauncher
import app.core.permissionCallback as permissionGrantListener
import app.core.requestPermissionLauncher

class WebViewChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap {
        // A 1×1 bitmap takes the place of the default poster shown before a video plays.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val resources = request.resources
        // Only requests that include video capture get a camera permission prompt; other resource
        // requests get no response.
        if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            permissionGrantListener = PermissionGrantListener(request)
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // The listener is stored before launch so the picker result can be delivered to
        // filePathCallback, and returning true claims the request.
        fileChooserListener = FileChooserResultListener(filePathCallback)
        getContentLauncher.launch("*/*")
        return true
    }
}
