/*
 * Reacts to app-wide lifecycle events. When the app stops it triggers an upload, and when it
 * starts it cancels upload work on the controller's task executor. Both paths first check that
 * WorkController.getInstance succeeds and do nothing if it throws. The context is held weakly, so
 * once it is collected every callback does nothing; pause and resume are ignored.
 */
package app.upload

import android.content.Context
import app.support.LocaleHelper
import util2.UploadWorkScheduler
import f2.CancelUploadWork
import f4.SdkLoggers
import h2.TaskRunner
import java.lang.ref.WeakReference
import app.setup.ContextInitializer
import w1.WorkController

internal class UploadTrigger(
    private val networkInfoProvider: ContextInitializer,
    context: Context
) : ActivityLifecycleTracker.AppLifecycleListener {

    private val contextRef: WeakReference<Context?> = WeakReference(context)

    override fun onAppStopped() {
        // Uploads are triggered only when networkType equals 1; any other value skips them.
        if (networkInfoProvider.settings.networkType != 1) return
        contextRef.get()?.run {
            var result = false
            try {
                // Called only to probe for a usable instance; its result is discarded.
                WorkController.getInstance(this)
                result = true
            } catch (e: Exception) {
                // no usable instance, nothing to trigger
            }
            if (result) {
                UploadWorkScheduler.triggerUpload(this)
            }
        }
    }

    override fun onAppPaused() {

    }

    override fun onAppResumed() {

    }


    override fun onAppStarted() {
        contextRef.get()?.run {
            var result = false
            try {
                WorkController.getInstance(this)
                result = true
            } catch (e: Exception) {
                // no usable instance, nothing to cancel
            }
            if (result) {
                try {
                    // The cancel task runs on the controller's executor. Only
                    // IllegalStateException is caught here and logged.
                    val workController = WorkController.getInstance(this)
                    (workController.taskExecutor as TaskRunner).execute(CancelUploadWork(workController))
                } catch (e: IllegalStateException) {
                    LocaleHelper.logError(SdkLoggers.devLogger, "Error cancelling the UploadWorker", e)
                }
            }
        }
    }
}
