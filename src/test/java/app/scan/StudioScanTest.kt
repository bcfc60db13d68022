/*
 * Checks the studio flow, in which a scanned QR link picks the brand that the app then starts as.
 * setUp starts the stub server, seeds brand configs for the two brands the links name, and assigns
 * j_2.e, which tearDown sets back to null. Each test reaches the scanner and feeds it a code,
 * either straight to its result handler or through a picked image. confirmAndRestart then accepts
 * the brand, checks the saved override and the restart, relaunches the main activity and looks for
 * the brand config request.
 */
package app.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import app.notifications.NotifApp
import com.bumptech.glide.j_2
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.idleUntil
import com.solverex.app.launch
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class StudioScanTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = NotifApp.start()
        // unknown-brand is left unseeded, so the backend has no config for it.
        for (brand in listOf("studio-brand", "picked-brand")) server.state["brand-config:$brand"] = StubServer.data("brand-config.json")
        // The studio build, with no brand chosen yet.
        j_2.e = "Example Workshop"
    }

    @After
    fun tearDown() {
        j_2.e = null
    }

    private fun scanner(activity: MainActivity): StudioScanQrCodeFragment {
        val scan = NotifApp.shown<StudioScanQrCodeFragment>(activity)
        // Opening the scanner must request the camera permission and nothing else.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        return scan
    }

    /** Continues on the brand confirmation; the app then starts again as that brand. */
    private fun confirmAndRestart(activity: MainActivity, brandId: String) {
        val confirm = NotifApp.shown<StudioConfirmBrandFragment>(activity)
        confirm.requireView().findViewById<Button>(R.id.continue_button).performClick()
        assertEquals(brandId, NotifApp.prefs.getString("OVERRIDE_BRAND_ID", null))
        assertTrue(activity.isFinishing)
        // Continuing must finish the activity and start MainActivity again; NotifApp.main then
        // launches it, and that new start must fetch the chosen brand's config.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        NotifApp.main()
        assertTrue(server.requests.any { it.startsWith("GET /api/v1/brand/config/$brandId") })
    }

    @Test
    fun liveScanConfirmsTheBrandAndTheAppStartsWithIt() {
        val activity = launch().get()
        val scan = scanner(activity)
        scan.requireView().findViewById<View>(R.id.info_button).performClick()
        assertTrue(idleUntil { NotifApp.fragments(activity).any { it.javaClass.simpleName == "StudioInformationFragment" && it.isAdded } })

        // A code that isn't a link, such as a Wi-Fi code, is passed over.
        scan.resultHandler.handleResult(Result("WIFI:S:Studio;T:WPA;P:secret;;", null, null, BarcodeFormat.QR_CODE))
        // A brand the backend doesn't know brings no confirmation: the scanner stays for the next code.
        scan.resultHandler.handleResult(Result("https://studio.example/preview?id=unknown-brand", null, null, BarcodeFormat.QR_CODE))
        // With a one-second limit, idleUntil returns false when the confirmation never appears,
        // which shows that the unknown brand brings none.
        assertFalse(idleUntil(1_000) { NotifApp.find<StudioConfirmBrandFragment>(activity) != null })
        scan.resultHandler.handleResult(Result("https://studio.example/preview?id=studio-brand", null, null, BarcodeFormat.QR_CODE))

        confirmAndRestart(activity, "studio-brand")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scanFromAPickedImageConfirmsTheBrand() {
        // Native graphics mode lets the picked image be decoded from real pixels; the code is
        // drawn into a 300 by 300 image, black where the matrix bit is set and white elsewhere.
        val matrix = QRCodeWriter().encode("https://studio.example/preview?id=picked-brand", BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // deleteOnExit removes the temporary PNG when the JVM exits.
        val file = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        val activity = launch().get()
        val scan = scanner(activity)

        scan.requireView().findViewById<View>(R.id.gallery_button).performClick()
        // The gallery button must start a GET_CONTENT request for a result, which is then answered
        // with the PNG's file URI.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        confirmAndRestart(activity, "picked-brand")
    }
}
