/*
 * Watches the accelerometer only while the activity is resumed, registering on onResume and
 * unregistering on onPause, so it works only after this observer is added to a lifecycle.
 * ShakeListener reports through shakeAction to onShake, which throttles repeated shakes and shows
 * the access dialog over the topmost added fragment.
 */
package app.internal.settings

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sensor.ShakeListener
import app.shake.ShakeAction

/**
 * Opens the internal settings access request when the device is shaken, while the activity is
 * resumed. The request is hosted by the activity's topmost fragment, as the menu's settings
 * entry is by the menu.
 */
class InternalSettingsShake(private val activity: FragmentActivity) :
  DefaultLifecycleObserver, ShakeListener.ShakeCallback, ShakeAction {

  /**
   * Null when there is no sensor service, in which case onResume and onPause do nothing.
   */
  private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
  private val shakeListener = ShakeListener().also { it.shakeAction = this }
  /**
   * Starts at 0, so the first shake always passes the two-second check.
   */
  private var lastShakeTime = 0L

  override fun onResume(owner: LifecycleOwner) {
    // A device without an accelerometer registers nothing.
    val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
    sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
  }

  override fun onPause(owner: LifecycleOwner) {
    // Pairs with the registration in onResume, so the sensor stops while the activity is paused.
    sensorManager?.unregisterListener(shakeListener)
  }

  /**
   * One shake reports many readings above the threshold, so readings within two seconds of the
   * last handled one are ignored.
   */
  override fun onShake() {
    val now = System.currentTimeMillis()
    // Shakes at 10000 and 11500 ms: the second is ignored, while one at 12000 passes, since 2000
    // is not below 2000.
    if (now - lastShakeTime < 2000) return
    lastShakeTime = now
    // The last added fragment hosts the dialog; with none, nothing shows, yet the time was already
    // stored.
    val host = activity.supportFragmentManager.fragments.lastOrNull { it.isAdded } ?: return
    // A new View is built for the binder, which here is used only to show the dialog.
    InternalSettingsButtonBinder(host, View(activity)).showAccessDialog()
  }
}
