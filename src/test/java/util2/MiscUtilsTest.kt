/*
 * Covers three MiscUtils helpers under Robolectric. The first sets status bar icon contrast from a
 * background color. The second copies file contents from a URL and from a Uri. The third parses
 * JSON from a Gson JsonReader, including an empty document.
 */
package util2

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.JsonNull
import com.google.gson.stream.JsonReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiscUtilsTest {
    @Test
    fun lightBackgroundsGetDarkStatusBarIcons() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Grey 128 and grey 127 are one step apart but land on either side of the cutoff. 128 sets
        // isAppearanceLightStatusBars, which asks for dark icons, and 127 clears it.
        MiscUtils.applyStatusBarContrast(window, Color.rgb(128, 128, 128))
        assertTrue(controller.isAppearanceLightStatusBars)
        MiscUtils.applyStatusBarContrast(window, Color.rgb(127, 127, 127))
        assertFalse(controller.isAppearanceLightStatusBars)
    }

    @Test
    fun downloadsAUrlAndCopiesAUriIntoFiles() {
        val context = RuntimeEnvironment.getApplication()
        val source = File(context.cacheDir, "source.txt").apply { writeText("logo") }
        val target = File(context.cacheDir, "target.txt")
        // source.toURI gives a file: URI, so the download reads a local file and needs no network.
        MiscUtils.downloadToFile(source.toURI().toString(), target.path, 1000)
        assertEquals("logo", target.readText())
        val copy = MiscUtils.copyUriToTempFile(context, Uri.fromFile(source))
        // The copy lands directly in filesDir, not in the cacheDir that holds the source.
        assertEquals(context.filesDir, copy.parentFile)
        assertEquals("logo", copy.readText())
    }

    @Test
    fun anEmptyDocumentParsesAsJsonNull() {
        // An empty reader yields JsonNull.INSTANCE instead of throwing, and a two-item array keeps
        // both items.
        assertEquals(JsonNull.INSTANCE, MiscUtils.parseJsonElement(JsonReader(StringReader(""))))
        assertEquals(2, MiscUtils.parseJsonElement(JsonReader(StringReader("[1,2]"))).asJsonArray.size())
    }
}
