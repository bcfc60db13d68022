package app.scan

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.Button
import app.notifications.NotifTestHost
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.solverex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudioScanTest {

    private fun open(): StudioScanQrCodeFragment {
        NotifTestHost.start()
        val host = NotifTestHost.open()
        val scan = StudioScanQrCodeFragment()
        scan.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        return scan
    }

    private fun StudioScanQrCodeFragment.confirm(): StudioConfirmBrandFragment {
        NotifTestHost.idleUntil { childFragmentManager.fragments.any { it is StudioConfirmBrandFragment } }
        return childFragmentManager.fragments.filterIsInstance<StudioConfirmBrandFragment>().single()
    }

    @Test
    fun scannedBrandIsConfirmedThenPreviewed() {
        val scan = open()
        assertEquals(listOf<Any?>(Manifest.permission.CAMERA), NotifTestHost.launches)
        scan.requireView().findViewById<android.view.View>(R.id.info_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = scan.parentFragmentManager.fragments + scan.childFragmentManager.fragments
        assertTrue(shown.any { it.javaClass.simpleName == "StudioInformationFragment" })
        scan.requireView().findViewById<android.view.View>(R.id.gallery_button).performClick()
        assertEquals("image/*", NotifTestHost.launches.last())
        assertTrue(app.core.contentCallback is ImagePickResultCallback)

        scan.resultHandler.handleResult(Result("https://studio.example/preview?id=demo-brand", null, null, BarcodeFormat.QR_CODE))
        scan.confirm().requireView().findViewById<Button>(R.id.continue_button).performClick()

        assertEquals("demo-brand", NotifTestHost.prefs.getString("OVERRIDE_BRAND_ID", null))
        assertTrue(NotifTestHost.calls.contains("scrollToTop()"))
    }
}
