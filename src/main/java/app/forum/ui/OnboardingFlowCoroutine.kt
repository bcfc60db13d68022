/*
 * Opens the name-editing sheet in the topic fragment's child fragment manager only when the user's
 * name contains five asterisks in a row; otherwise nothing happens.
 */
package app.forum.ui

import app.forum.callbacks.FragmentManagerCallback
import app.sheet.SheetDismissController
import com.solverex.app.forum.model.ForumUser

internal fun ForumTopicFragment.onboardingFlow(user: ForumUser) {
    val manager = childFragmentManager
    if (user.name.contains("*****")) {
        ForumEditNameFragment.newInstance(false).apply {
            controller = SheetDismissController(FragmentManagerCallback(manager))
            show(manager, false)
        }
    }
}
