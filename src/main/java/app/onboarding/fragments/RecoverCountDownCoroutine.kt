/*
 * Runs a 30-second resend countdown on the fragment's button. It disables and dims the button and
 * refreshes its text each second, then restores it; because it touches views, it must run on the
 * main thread.
 */
package app.onboarding.fragments

import app.theme.FontCache
import kotlinx.coroutines.delay

suspend fun RecoverCountDownCoroutine(
        fragment: RecoverAccountConfirmationFragment,
    ) {
        fragment.resendCountdownSeconds = 30
        
        // Disable button during countdown
        fragment.countDownButton.isEnabled = false
        fragment.countDownButton.alpha = 0.4f
        fragment.countDownButton.typeface = FontCache.bodyRegularTypeface
        
        // The text shows 30 down to 1. If the coroutine is cancelled during delay, the re-enable
        // steps are skipped.
        while (fragment.resendCountdownSeconds > 0) {
            fragment.countDownButton.text = fragment.resendButtonText()
            delay(1000)
            fragment.resendCountdownSeconds--
        }
        
        // Re-enable button after countdown
        fragment.countDownButton.text = fragment.resendButtonText()
        fragment.countDownButton.isEnabled = true
        fragment.countDownButton.alpha = 1.0f
        fragment.countDownButton.typeface = FontCache.bodyBoldTypeface
    }
