/*
 * Shows a confirmation after an account recovery email request, with a button to open a mail app
 * and a rate-limited resend. onViewCreated themes the sheet, builds the header, the check icon and
 * the texts, then turns each app that handles mailto: links into a deep-link item and shows the
 * open button only if at least one exists. The resend button starts disabled while a coroutine
 * counts resendCountdownSeconds down from 30 once a second, updating the label and enabling the
 * button at zero. recoverEmail disables the button again, sends the recovery request for the
 * EMAIL_ADDRESS argument and restarts the countdown. Back and close both dismiss every registered
 * sheet.
 */
package app.onboarding.fragments

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.BottomSheetRegistry
import app.core.HeaderBinder
import app.graphics.ShapeFactory
import app.navigation.NavigationDispatcher
import app.shopify.customer.CustomerRepository
import app.sheet.ExpandedSheetFragment
import app.support.AppAssetUrls
import app.support.createTintedDrawable
import app.support.loadDrawableFromPath
import app.theme.StringConstants
import app.theme.ThemeColors
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.ui.KinnButton
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.navigation.model.NavigationItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Properties

/**
 * Show the confirmation fragment and allow the user to initiate recover account process again.
 */
class RecoverAccountConfirmationFragment : ExpandedSheetFragment(R.layout.fragment_confirmation) {

    /**
     * Back leaves the whole flow, not just this page, by dismissing every sheet in
     * BottomSheetRegistry.
     */
    override fun handleBack() = BottomSheetRegistry.dismissAll()

    /**
     * This is a required argument. If it is missing, `!!` throws a NullPointerException on first
     * access, which is in recoverEmail.
     */
    private val email by lazy {
        requireArguments().getString("EMAIL_ADDRESS")!!
    }

    private val recoverAccountApi: CustomerRepository by lazy { CustomerRepository(requireContext()) }

    private lateinit var secondaryButton: KinnTextView

    /**
     * Shared by the countdown and resendButtonText, where 0 means a resend is allowed and the
     * plain label is shown.
     */
    private var resendCountdownSeconds = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BottomSheetRegistry.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.setBackgroundColor(ThemeColors.onboardingBackgroundColor())
        dialog?.window?.statusBarColor = ThemeColors.onboardingBackgroundColor()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ThemeColors.onboardingBackgroundColor()))

        val headerView: ConstraintLayout = requireView().findViewById(R.id.action_bar)

        val headerLogo = AppAssetUrls.headerImagePath?.loadDrawableFromPath() ?: StringConstants.value?.loadDrawableFromPath()
        ?: ColorDrawable(ThemeColors.transparent())

        // DismissClickHandler sends the close tap through handleBack, so closing and pressing back
        // behave the same.
        val closeButton = HeaderBinder.ButtonSpec(
            DismissClickHandler(), false, R.drawable.icon_x, ThemeColors.onboardingForegroundColor()
        )

        HeaderBinder(
            parent = headerView,
            logoDrawable = headerLogo,
            rightButton = closeButton,
            bgColor = ThemeColors.transparent(),
            textColor = ThemeColors.transparent()
        )

        // The colors are inverted: the oval is filled with the foreground color and the check is
        // tinted with the background color.
        requireView().findViewById<ImageView>(R.id.check_icon).apply {
            val shape = ShapeFactory.createShape(GradientDrawable.OVAL)
            shape.setColor(ThemeColors.onboardingForegroundColor())
            background = shape
            setImageDrawable(requireContext().createTintedDrawable(
                R.drawable.icon_check_circle, tintColor = ThemeColors.onboardingBackgroundColor()
            ))
        }

        requireView().findViewById<KinnTextView>(R.id.title_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.recover_account_confirmation_title_text)
        }

        requireView().findViewById<KinnTextView>(R.id.body_text).apply {
            setTextColor(ThemeColors.onboardingForegroundColor())
            setText(R.string.recover_account_confirmation_body_text)
            isVisible = true
        }

        with(requireView().findViewById<KinnButton>(R.id.primary_button)) {
            // An implicit VIEW intent with bare mailto: data, so queryIntentActivities lists every
            // activity that can handle mail links.
            val emailIntent = Intent("android.intent.action.VIEW")
            val data = Uri.parse("mailto:")
            emailIntent.data = data
            val packageManager = requireContext().packageManager
            val availableMailApps = packageManager.queryIntentActivities(emailIntent, 0)
                .map { mailApp ->
                    val label = packageManager.getApplicationLabel(mailApp.activityInfo.applicationInfo).toString()
                    val builder = Uri.Builder()
                    val fragmentContext = requireContext()
                    // Read the deep link scheme once from app.properties and cache it.
                    if (j_2.k == null) {
                        if (j_2.b == null) {
                            val properties = Properties()
                            properties.load(fragmentContext.assets.open("app.properties"))
                            j_2.b = properties
                        }
                        j_2.k = j_2.b!!.getProperty("deep.link.scheme")
                    }
                    // If app.properties has no deep.link.scheme key, getProperty returns null and
                    // this `!!` throws while the list is being built.
                    val deepLinkScheme = j_2.k!!
                    NavigationItem(
                        label,
                        builder.scheme(deepLinkScheme).authority("app")
                            .appendQueryParameter("id", mailApp.activityInfo.packageName).toString()
                    )
                }

            if (availableMailApps.isNotEmpty()) {
                setText(R.string.open_email_button_text)
                setOnClickListener {
                    // Dispatches a parent item with an empty title whose children are the mail app
                    // items.
                    NavigationDispatcher.dispatch(NavigationItem("", items = ArrayList(availableMailApps)), context)
                }
                isVisible = true
            } else {
                // Hidden when no installed app handles mailto: links.
                isVisible = false
            }
        }

        secondaryButton = requireView().findViewById<KinnTextView>(R.id.secondary_button).apply {
            isVisible = true
            text = resendButtonText()
            // Starts disabled at alpha 0.4, and only the countdown re-enables it.
            isEnabled = false
            alpha = .4f
            setOnClickListener { recoverEmail() }
        }

        // Bound to the view lifecycle, so the countdown is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { recoverCountDownCoroutine() }
    }

    /**
     * Resets to 30, then each tick waits one second, decrements and relabels: 30, then 29 after
     * one second, and so on until 0 after thirty seconds, when the plain resend label appears and
     * the button is enabled.
     */
    private suspend fun RecoverAccountConfirmationFragment.recoverCountDownCoroutine() {
        resendCountdownSeconds = 30

        while (resendCountdownSeconds > 0) {
            delay(1000)
            // Stops once the fragment is detached, so the views and getString are not touched
            // after that.
            if (!isAdded) return

            resendCountdownSeconds -= 1
            secondaryButton.text = resendButtonText()

            if (resendCountdownSeconds == 0) {
                secondaryButton.isEnabled = true
                secondaryButton.alpha = 1f
            }
        }
    }

    fun recoverEmail() {
        // resendCountdownSeconds is 0 here, so the plain resend text stays on the disabled button
        // until the first tick shows 29.
        secondaryButton.text = resendButtonText()
        secondaryButton.isEnabled = false
        secondaryButton.alpha = .4f

        // The request runs on the fragment scope and its result is not read, while the countdown
        // runs on the view scope.
        lifecycleScope.launch { recoverAccountApi.recoverCustomer(email = email) }
        // The button stays disabled until a new countdown ends.
        viewLifecycleOwner.lifecycleScope.launch { recoverCountDownCoroutine() }
    }

    /**
     * Returns the plain label at 0 and otherwise the countdown format filled with the seconds
     * left, for example 12.
     */
    private fun resendButtonText() = if (resendCountdownSeconds == ZERO_VALUE) {
        getString(R.string.resend_email_button_text)
    } else {
        getString(R.string.resend_email_countdown, resendCountdownSeconds)
    }

    companion object {
        private const val ZERO_VALUE = 0
    }

    /**
     * An inner class so that the click can call the enclosing fragment's handleBack.
     */
    inner class DismissClickHandler : View.OnClickListener {
        override fun onClick(view: View) = handleBack()
    }
}
