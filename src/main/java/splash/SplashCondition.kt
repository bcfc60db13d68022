/*
 * Holds the splash while loadingState is anything but true, so a null value, as before any value
 * is posted, also keeps it up.
 */
package splash

import androidx.core.splashscreen.SplashScreen
import com.solverex.app.MainActivity

/** Keeps the splash screen up until the app config has loaded. */
class SplashCondition(private val activity: MainActivity) : SplashScreen.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = activity.mainViewModel.loadingState.value != true
}
