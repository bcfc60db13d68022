/*
 * Chooses which SdkDelegate to create from the platform API level, which is read once by
 * reflection. A level of 23 gives LegacyDelegate, while 24 or above, or an unreadable level, gives
 * ModernDelegate.
 */
package app.compat

import app.delegate.LegacyDelegate
import app.delegate.SdkDelegate
import app.platform.ModernDelegate
import app.util.SuppressedErrorHandler

internal open class SdkAwareFactory : SuppressedErrorHandler() {

  final override fun createDelegate(): SdkDelegate {
    val sdk = SdkVersion.sdkInt
    return if (sdk != null && sdk < 24) {
      LegacyDelegate()
    } else {
      ModernDelegate()
    }
  }

  object SdkVersion {
    // Read reflectively; a missing field or a non-positive value counts as unknown.
    val sdkInt: Int? = runCatching {
      val clazz = Class.forName("android.os.Build\$VERSION")
      val field = clazz.getField("SDK_INT")
      field.get(null) as? Int
    }.getOrNull()?.takeIf { it > 0 }
  }
}
