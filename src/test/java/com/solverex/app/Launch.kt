/*
 * Holds the shared launch and wait helpers for the Robolectric tests. launch builds MainActivity
 * from a real-looking intent, and startMain waits for its loaded state. idleUntil is the polling
 * loop every test uses, and frameByFrame supplies a step that moves the clock one frame at a time
 * when the choreographer must not run freely.
 */
package com.solverex.app

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Starts MainActivity as Android does: from its launcher intent, or from a VIEW intent with a deep link. */
fun launch(deepLink: String? = null): ActivityController<MainActivity> {
    val intent = if (deepLink == null) {
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    } else {
        Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
    }
    // The explicit class name makes the intent resolve to MainActivity whichever action it
    // carries.
    intent.setClassName("com.solverex.app", "com.solverex.app.MainActivity")
    // Robolectric runs no bound service: Room's invalidation service gets a plain binder.
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "androidx.room.MultiInstanceInvalidationService"), Binder())
    // setup takes the activity through create, start and resume before returning.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** MainActivity after its start has loaded the brand config and built its tabs. */
fun startMain(deepLink: String? = null): MainActivity {
    val activity = launch(deepLink).get()
    org.junit.Assert.assertTrue(idleUntil(30_000) { activity.mainViewModel.loadingState.value == true && activity.pagerAdapter != null })
    return activity
}

/** Holds the choreographer, so frames run only as the clock moves; gives the step that moves the main looper one frame. */
fun frameByFrame(): () -> Unit {
    ShadowChoreographer.setPaused(true)
    // 16 ms is about one frame at 60 frames per second. Each call runs whatever falls due in that
    // span.
    return { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
}

/** Runs the main looper, by `step`, until the condition holds (the app's network calls run on other threads). */
fun idleUntil(timeoutMs: Long = 10_000, step: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }, condition: () -> Boolean): Boolean {
    // The timeout is wall-clock time, because the app's work on other threads runs in real time.
    // Each round steps the looper, checks the condition, then sleeps 20 ms.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        step()
        if (condition()) return true
        Thread.sleep(20)
    }
    // One last step and check after the deadline, so a condition met during the final sleep still
    // counts.
    step()
    return condition()
}

/** The texts of the shown text views under a view, in layout order. */
fun shownTexts(view: View): List<String> = when {
    // Any view that is not VISIBLE hides its whole subtree, whether it is GONE or INVISIBLE.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
