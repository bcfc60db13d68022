/*
 * Account sheet that shows either a web view of the account page or a themed signed-out panel,
 * depending on whether a customer access token is stored in shared preferences. onViewCreated
 * binds and styles the views, then calls refreshContent. The fragment registers itself in
 * RefreshRegistry at creation, and its flush call reruns refreshContent once the fragment is
 * started. The web view's pause, resume and destroy follow the fragment's own lifecycle calls.
 */
package app.account

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.core.NavigationController
import app.core.RefreshRegistry
import app.logging.LogSink
import app.graphics.ShapeFactory
import app.sheet.BaseLayoutSheet
import app.startup2.MainViewModel
import app.support.AppDrawableUtils
import app.theme.ThemeColors
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.web.ui.KinnWebView

class AccountFragment : BaseLayoutSheet(R.layout.fragment_account),
  LogSink {
  /**
   * Resolved only on first use, which is the sign-in button click; throws IllegalStateException
   * when no context in the wrapper chain is a NavigationController.
   */
  private val navigationController: NavigationController by lazy {
    // Walk up the wrapped contexts until the hosting NavigationController is found.
    var currentContext: Context = requireContext()
    while (currentContext is ContextWrapper) {
      if (currentContext is NavigationController) {
        return@lazy currentContext
      }
      currentContext = currentContext.baseContext
    }
    throw IllegalStateException("Unable to get an instance of NavigationController")
  }

  private val accountViewModel: MainViewModel by lazy {
    MainViewModel.MainViewModelProvider.obtain(requireActivity())
  }

  /**
   * Assigned in onViewCreated; the lifecycle and refresh methods below read it, so they must not
   * run before the view exists.
   */
  lateinit var webView: KinnWebView

  lateinit var signedOutStateContainer: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    RefreshRegistry.register(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    webView.destroy()
  }

  override fun onPause() {
    super.onPause()
    webView.onPause()
  }

  override fun onResume() {
    super.onResume()
    // The web view is resumed only while the view model holds no current fragment; otherwise it
    // stays paused.
    if (accountViewModel.currentFragment.value == null) {
      webView.onResume()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    webView = requireView().findViewById(R.id.web_view)
    KinnWebView.installNavigateListener(webView)

    signedOutStateContainer = requireView().findViewById(R.id.signed_out_state_container)

    with(signedOutStateContainer) {
      setBackgroundColor(ThemeColors.onboardingBackgroundColor())
      findViewById<ImageView>(R.id.illustration).apply {
        background = ShapeFactory.createShape(1).apply {
          setColor(ThemeColors.onboardingForegroundColor())
        }
        setImageDrawable(
          AppDrawableUtils.createTintedDrawable(
            requireContext(), R.drawable.icon_user_filled, null, ThemeColors.onboardingBackgroundColor(), 2
          )
        )
      }
      findViewById<KinnTextView>(R.id.title_text).apply {
        setTextColor(ThemeColors.onboardingForegroundColor())
        setText(R.string.account_onboarding_title_text)
      }
      findViewById<KinnTextView>(R.id.body_text).apply {
        setTextColor(ThemeColors.onboardingForegroundColor())
        setText(R.string.account_onboarding_body_text)
      }
      findViewById<KinnButton>(R.id.sign_in_button).setOnClickListener {
        navigationController.hideLoading()
      }
    }

    refreshContent()
  }

  fun refreshContent() {
    // Skips all work when the fragment is not attached, since requireContext would throw.
    if (isAdded) {
      val applicationContext = requireContext()
      val prefs = applicationContext.getSharedPreferences(
        "KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE
      )
      // Only the presence of the token is checked, not its value, so any stored string counts as
      // signed in.
      if (prefs.getString("CUSTOMER_ACCESS_TOKEN", null) != null) {
        // The ACCOUNT entry's baseUrl is used when present; if the map has no ACCOUNT key or its
        // baseUrl is null, the URL becomes the value of j_2.h followed by /account.
        webView.loadUrl(
          j_2.q(applicationContext)[AppViewType.ACCOUNT]?.baseUrl
            ?: "${j_2.h(applicationContext)}/account"
        )

        webView.visibility = View.VISIBLE
        signedOutStateContainer.visibility = View.GONE
        return
      }

      webView.visibility = View.GONE
      signedOutStateContainer.visibility = View.VISIBLE
    }
  }

  override fun flush() {
    // launchWhenStarted holds the refresh until the fragment is at least started, which comes
    // after onViewCreated, so the views are assigned by then.
    lifecycleScope.launchWhenStarted { refreshContent() }
  }

  companion object {
    const val DEFAULT_INDEX = 0
  }
}
