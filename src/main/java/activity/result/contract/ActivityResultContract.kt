package activity.result.contract

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Maps an input to a launch Intent, and the returned Intent and code to an output.
 */
abstract class ActivityResultContract<I, O> {

    class SynchronousResult<T>(val value: T)

    /**
     * A non-null result skips the launch. Null, the default, launches createIntent.
     */
    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? = null

    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    abstract fun parseResult(intent: Intent?, resultCode: Int): O
}
