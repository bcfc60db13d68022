/*
 * Feeds a ShakeListener two accelerometer readings and counts how often its shake action fires.
 */
package app.sensor

import android.app.Application
import android.hardware.Sensor
import app.shake.ShakeAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeListenerTest {
    @Test
    fun onlyAnAccelerationAboveTwoPointThreeGIsAShake() {
        var shakes = 0
        val listener = ShakeListener()
        // The callback only increments shakes, so the count equals the number of onShake calls.
        listener.shakeAction = object : ShakeListener.ShakeCallback, ShakeAction {
            override fun onShake() { shakes++ }
        }
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // 9.81 m/s² is 1 g; 30 m/s² is about 3.1 g.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
        // A reading of 1 g stays under the 2.3 g threshold named in the test, while about 3.1 g
        // passes it, so exactly one shake is counted.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, 30f)).build())
        assertEquals(1, shakes)
    }
}
