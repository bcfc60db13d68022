package app.bottomsheet

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference

/**
 * Keeps track of registered fragments so that the bottom sheets among them can be dismissed together.
 */
object BottomSheetRegistry {

    /**
     * Weak references let registered fragments be collected. Collected entries stay in the list
     * and are skipped.
     */
    private val fragmentRefs = mutableListOf<WeakReference<Fragment>>()

    /** Register a fragment so that it can be tracked for later dismissal. */
    fun register(fragment: Fragment) {
        fragmentRefs.add(element = WeakReference<Fragment>(fragment))
    }

    /**
     * Dismiss all registered [BottomSheetDialogFragment]s that are still alive.
     */
    fun dismissAll() {
        for (ref in fragmentRefs) {
            val fragment = ref.get()
            // Fragments that were collected, or that are not bottom sheets, are passed over.
            val sheet = if (fragment is BottomSheetDialogFragment) fragment else null
            if (sheet == null) continue
            sheet.dismiss()
        }
    }
}
