/*
 * Runs the full-screen sheet that scans QR codes for the studio. When the view is created, it
 * colours the sheet and window and wires the info and gallery buttons to shared click handlers. It
 * also attaches a ScanResultHandler to the scanner and requests the camera permission straight
 * away, with a PermissionResultCallback as the receiver. The camera starts in onResume and stops
 * in onPause. StudioConfirmBrandFragment uses scannerView and resultHandler to resume the preview
 * when it is dismissed.
 */
package app.scan

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.core.ClickRouter
import app.core.NavigationController
import app.core.permissionCallback
import app.core.requestPermissionLauncher
import app.sheet.ExpandedSheetFragment
import app.ui.listeners.MultiActionClickListener
import com.solverex.app.R
import me.dm7.barcodescanner.zxing.ZXingScannerView

class StudioScanQrCodeFragment : ExpandedSheetFragment(R.layout.fragment_studio_scan_qr_code) {

    /**
     * Created once per fragment; the same instance is handed back to the scanner by
     * StudioConfirmBrandFragment on dismiss.
     */
    val resultHandler = ScanResultHandler(this)

    // Walks up the context wrappers until the hosting NavigationController is found.
    private val navigationController by lazy<NavigationController> {
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    lateinit var scannerView: ZXingScannerView
    lateinit var grantPermissionContainer: View

    override fun onPause() {
        super.onPause()
        scannerView.apply {
            stopCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        // scannerView is assigned in onViewCreated, which runs before onResume, so the lateinit is
        // already set here.
        scannerView.startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.icon_launcher_background)
        // The view, the status bar and the window background all get the same launcher background
        // colour.
        this.view?.setBackgroundColor(backgroundColor)
        dialog?.window?.statusBarColor = backgroundColor
        dialog?.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))

        requireView().findViewById<View>(R.id.info_button).apply {
            setOnClickListener(MultiActionClickListener(4, this@StudioScanQrCodeFragment))
        }

        requireView().findViewById<View>(R.id.gallery_button).apply {
            setOnClickListener(ClickRouter(3, this@StudioScanQrCodeFragment))
        }

        scannerView = requireView().findViewById<ZXingScannerView>(R.id.scanner_view).apply {
            setResultHandler(resultHandler)
        }

        // The permission container starts hidden; the field keeps a reference to it beyond
        // onViewCreated.
        grantPermissionContainer = requireView().findViewById<View>(R.id.grant_permission_container).apply { visibility = View.GONE }
        requireView().findViewById<Button>(R.id.grant_permission_button).apply {
            setOnClickListener {
                // The callback is reassigned before every launch, matching the request made when
                // the view is created.
                permissionCallback = PermissionResultCallback(this@StudioScanQrCodeFragment)
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

        // The permission is requested as soon as the view exists, so the first prompt appears
        // without a tap.
        permissionCallback = PermissionResultCallback(this)
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)

    }

    /**
     * Left empty, so this sheet adds no back handling of its own.
     */
    override fun handleBack() {}

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val DEFAULT_FLAG = 0
    }
}
