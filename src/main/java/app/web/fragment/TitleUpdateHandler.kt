/*
 * Refreshes the sheet header title when the page reports one, passing over the reported string and
 * asking the fragment instead.
 */
package app.web.fragment

import androidx.lifecycle.lifecycleScope

class TitleUpdateHandler constructor(
    private val fragment: WebFragment
) : (String) -> Unit {

    override fun invoke(newTitle: String) {
        fragment.lifecycleScope.launchWhenStarted {
            fragment.actionBarController.titleView.text = fragment.getTitle()
        }
    }
}
