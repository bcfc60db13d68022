/*
 * Prompts for a name when the user's name contains "*****". It shows an edit-name sheet on the
 * fragment's parent manager, with a dismiss controller wrapping that same manager; otherwise
 * nothing happens.
 */
package app.forum.ui

import app.forum.callbacks.FragmentManagerCallback
import app.sheet.SheetDismissController
import com.solverex.app.forum.model.ForumUser

fun checkOnboardingFlow(user: ForumUser, fragment: ForumFragment) {
    val parentFragmentManager = fragment.parentFragmentManager

    val needsName = user.name.contains("*****")
    if (needsName) {
        val editNameFragment = ForumEditNameFragment.newInstance(false)
        editNameFragment.controller = SheetDismissController(FragmentManagerCallback(parentFragmentManager))
        editNameFragment.show(parentFragmentManager, false)
    }
}
