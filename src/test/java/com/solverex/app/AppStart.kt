/*
 * Runs the whole app against the stub servers for a manual look rather than a check. It launches
 * MainActivity, optionally with a deep link from the url property, and waits for loading to finish
 * or a dialog to appear. It then lets frames run a while longer, prints each window's shown texts
 * and renders the top window to a PNG.
 */
package com.solverex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File

/**
 * The README's start command (not a test; surefire runs it only when named):
 * `mvn test -Dtest=AppStart [-Durl=<deep link>]` starts the stub servers and MainActivity, prints the
 * texts that the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StubServer.start()
        // A held splash (the forced-update sheet above it) asks for frames without end: frames run only as the clock moves.
        val frame = frameByFrame()
        val activity = launch(System.getProperty("url")?.takeIf { it.isNotBlank() }).get()
        // The wait ends on whichever comes first. Its result is ignored, so the screen is captured
        // even when neither happens.
        idleUntil(15_000, frame) { activity.mainViewModel.loadingState.value == true || activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        // A condition that never holds turns the helper into a fixed three-second run of frames,
        // giving animations time to settle.
        idleUntil(3_000, frame) { false }
        val screens = listOf(activity.window.decorView) +
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        screens.forEach { println("[screen] " + shownTexts(it).joinToString(" | ")) }
        // Dialog windows follow the main window in the list, so the last one is the topmost screen
        // and the one that is drawn.
        val root = screens.last()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screen] saved " + file.absolutePath)
    }
}
