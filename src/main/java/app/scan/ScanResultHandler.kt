/*
 * ZXingScannerView stops the preview after each decoded result until it is resumed, so every path
 * that stays on this screen calls resumeCameraPreview to scan again.
 */
package app.scan

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.google.zxing.Result
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Live scan result of the studio QR scanner. Only the id query parameter of the scanned text is
 * used, as for a picked image; a code without one, or a brand that can't be fetched, resumes
 * scanning.
 */
class ScanResultHandler(private val fragment: StudioScanQrCodeFragment) : ZXingScannerView.ResultHandler {
    override fun handleResult(result: Result) {
        // Opaque URIs are filtered out first because getQueryParameter throws on them; those, and
        // codes without an id, count as no brand.
        val brandId = Uri.parse(result.text).takeIf { it.isHierarchical }?.getQueryParameter("id")
        if (brandId == null) {
            fragment.scannerView.resumeCameraPreview(this)
            return
        }
        // Scanning resumes only when the fetch throws; cancellation does not reach this handler.
        val onFailure = CoroutineExceptionHandler { _, _ -> fragment.scannerView.resumeCameraPreview(this) }
        fragment.lifecycleScope.launch(onFailure) {
            FetchAndConfirmBrandCoroutine(fragment, brandId)()
        }
    }
}
