/*
 * Starts the name submission in the view's lifecycle scope, so it is cancelled when the fragment's
 * view is destroyed.
 */
package app.onboarding.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The name step's continue button: saves the names on the customer account.
 */
class ContinueClickListener(private val fragment: PasswordlessNameFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.collectNameSubmit() }
    }
}
