/*
 * Turns sensor readings into shake callbacks. Each axis is divided by standard gravity, the
 * vector's magnitude is computed, and the stored callback is notified when that magnitude exceeds
 * the threshold. Both listener methods do nothing once CrashGuard tracks this instance, and they
 * pass any Throwable to CrashGuard.reportCrash.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.shake.ShakeAction
import crash.CrashGuard
import kotlin.math.sqrt

public class ShakeListener : SensorEventListener {

    /**
     * While this is null, readings are ignored.
     */
    var shakeAction: ShakeCallback? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashGuard.isTracked(this)) return
        try
        {
            val callback = shakeAction ?: return

            val x = (event.values[0]/SensorManager.GRAVITY_EARTH).toDouble()
            val y = (event.values[1]/SensorManager.GRAVITY_EARTH).toDouble()
            val z = (event.values[2]/SensorManager.GRAVITY_EARTH).toDouble()

            // A device at rest reading (0, 0, 9.81) gives about 1.0 g. A reading of (25, 0, 0)
            // gives about 2.55 g and triggers the callback.
            val gForce = sqrt(x * x + y * y + z * z)

            // A shake is an acceleration above 2.3 g
            if (gForce > 2.3)
                (callback as ShakeAction).onShake()
            }catch (th: Throwable) {
                CrashGuard.reportCrash(this, th)
                return
            }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashGuard.isTracked(this)) return
        try
        {
        } catch (th: Throwable) {
            CrashGuard.reportCrash(this, th)
        }
    }

    public interface ShakeCallback
}
