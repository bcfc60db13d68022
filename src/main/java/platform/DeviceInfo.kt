/*
 * Reads the running device's API level again on every access.
 */
package platform

import android.os.Build

object DeviceInfo {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
