package app.settings

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.internal.settings.InternalSettingsButtonBinder
import app.internal.settings.InternalSettingsShake
import app.notifications.NotifTestHost
import com.bumptech.glide.j_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InternalSettingsTest {

    private fun answer(text: String) {
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun InternalSettingsFragment.item(title: String) =
        (requireView() as LinearLayout).let { root -> (0 until root.childCount).map { root.getChildAt(it) } }
            .first { it is TextView && it.text == title }

    @Test
    fun accessCodeOpensTheSettingsAndABrandOverrideRestartsWithIt() {
        NotifTestHost.start()
        val host = NotifTestHost.open()
        val menu = Fragment()
        host.supportFragmentManager.beginTransaction().add(menu, "menu").commitNow()
        val entry = View(host)
        InternalSettingsButtonBinder(menu, entry)

        entry.performClick()
        answer(NotificationRoutes.ACCESS_CODE)
        NotifTestHost.idleUntil { menu.childFragmentManager.fragments.isNotEmpty() }
        val settings = menu.childFragmentManager.fragments.single() as InternalSettingsFragment

        settings.item("Override Brand ID").performClick()
        answer("other-brand")
        assertEquals("other-brand", j_2.g(host))
        settings.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(NotifTestHost.calls.contains("scrollToTop()"))
    }

    @Test
    fun shakingTheDeviceAsksForTheAccessCode() {
        NotifTestHost.start()
        val host = NotifTestHost.open()
        host.supportFragmentManager.beginTransaction().add(Fragment(), "tab").commitNow()
        val sensors = shadowOf(host.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        host.lifecycle.addObserver(InternalSettingsShake(host))

        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 0f, 9.8f)).build()
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue((ShadowAlertDialog.getLatestDialog() as AlertDialog).isShowing)
    }
}
