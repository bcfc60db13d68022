/*
 * Pairs an SdkCore with a thread-safe flag that starts false.
 */
package sdkcore

import java.util.concurrent.atomic.AtomicBoolean
import com.datadog.android.api.SdkCore

class SdkCoreHolder(val sdkCore: SdkCore) {
    val initialized = AtomicBoolean(false)
}
