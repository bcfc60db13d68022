/*
 * Callback that opens the avatar editor sheet when invoked.
 */
package app.forum.callbacks

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.forum.ui.EditAvatarFragment

/**
 * Once the forced display name is set, asks for the avatar, which cannot be skipped either.
 */
class FragmentManagerCallback(private val fragmentManager: FragmentManager) : () -> Unit {
    override fun invoke() {
        // The arguments are set before show, so the sheet reads IS_SKIPPABLE as false when it is
        // created.
        EditAvatarFragment().apply { arguments = bundleOf("IS_SKIPPABLE" to false) }.show(fragmentManager, false)
    }
}
