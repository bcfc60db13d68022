/*
 * Checks the web page screens: each test starts the shop stub app, opens a page as a tab or as a
 * sheet, and then drives the web view's clients and the JS bridge directly instead of rendering
 * pages. openPage is the shared entry point and returns the activity together with the WebFragment
 * shown on screen. Checks on work that finishes later poll through idleUntil.
 */
package app.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import app.web.fragment.WebFragment
import app.web.fragment.WebTabFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.idleUntil
import navigation.ShopApp
import navigation.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {

    /**
     * config, when given, edits the brand config text before the app reads it. title may be null,
     * and the rewrite test then expects the header to take the page's own title.
     */
    private fun openPage(url: String, title: String?, config: ((String) -> String)? = null): Pair<MainActivity, WebFragment> {
        ShopApp.start(config)
        val activity = ShopApp.main()
        activity.showMessage(url, title)
        return activity to ShopApp.shown(activity)
    }

    @Test
    fun webTabLoadsItsPageWithoutHeader() {
        ShopApp.start()
        val activity = ShopApp.main()
        ShopApp.tapTab(activity, "Lookbook")
        val tab = ShopApp.shown<WebTabFragment>(activity)
        // Only the prefix is compared, so anything after the app's query parameter is left
        // unchecked.
        assertTrue(shadowOf(tab.webView).lastLoadedUrl.startsWith("http://127.0.0.1:8089/collections/lookbook?app=kinn"))
        // A tab hides the action bar, which a sheet uses for its title.
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.action_bar).visibility)
    }

    @Test
    fun pageSheetShowsItsTitleAndBackClosesIt() {
        val (activity, page) = openPage("http://127.0.0.1:8089/collections/sale", "Sale")
        assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith("http://127.0.0.1:8089/collections/sale?app=kinn"))
        val header = page.requireView().findViewById<View>(R.id.action_bar)
        assertEquals("Sale", header.findViewById<KinnTextView>(R.id.title).text.toString())

        // The primary start button acts as back. The fragment is removed asynchronously, so this
        // polls until no WebFragment is left.
        header.findViewById<View>(R.id.start_button_primary).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is WebFragment } })
    }

    @Test
    fun rewrittenPageGivesTheSheetItsOpenGraphTitle() {
        // With the brand's html_config the app fetches and rewrites the page when the web view asks for it.
        val (_, page) = openPage("http://127.0.0.1:8089/collections/sale", null) {
            it.replace("\"html_config\": null", "\"html_config\": { \"custom_attributes\": [] }")
        }
        // Calls the client's interception as the web view would for the current URL. A null
        // response would mean the page was not rewritten.
        val response = shadowOf(page.webView).webViewClient.shouldInterceptRequest(page.webView, tap(page.webView.currentUrl!!))
        assertTrue(response!!.data.reader().readText().contains("<meta property=\"og:title\" content=\"sale\"></head>"))
        val title = page.requireView().findViewById<View>(R.id.action_bar).findViewById<KinnTextView>(R.id.title)
        assertTrue(idleUntil { title.text.toString() == "sale" })
    }

    @Test
    fun pageScriptCompletionTriggersTheHistoryNavigation() {
        val (_, page) = openPage("http://127.0.0.1:8089/collections/sale", null)
        val bridge = shadowOf(page.webView).getJavascriptInterface("KinnAndroid") as KinnJsBridge
        bridge.onKinnJSCompletion()
        // Moving the clock half a second lets delayed work queued by the completion run before
        // polling for the evaluated script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(idleUntil { shadowOf(page.webView).lastEvaluatedJavascript?.contains("triggerMainHistoryNavigation") == true })
    }

    @Test
    fun fileChooserHandsThePickedFileToThePage() {
        val (activity, page) = openPage("http://127.0.0.1:8089/collections/sale", null)
        val picked = mutableListOf<Uri>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // true means the app has taken over the callback, and it then starts the chooser intent
        // for a result on the activity.
        assertTrue(shadowOf(page.webView).webChromeClient.onShowFileChooser(page.webView, ValueCallback { picked += it }, params))

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val file = Uri.parse("content://files/photo.jpg")
        // The OK result with the file as data should reach the ValueCallback, which adds the
        // received array's items to picked.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked)
    }
}
