/*
 * Reads its items and title lazily from the arguments, binds a header and a vertical list in
 * onViewCreated, and routes clicks through itemClickListener. Child lists are pushed with replace
 * and addToBackStack on the parent fragment manager. That back stack lets the header decide on a
 * back button and lets the hosting sheet pop one level at a time. The NavigationController is
 * found by walking the context chain on first use, so a missing controller only surfaces when a
 * leaf with a url is clicked.
 */
package navigation

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.BackClickListener
import app.core.HeaderBinder
import app.core.NavigationController
import app.sheet.BaseLayoutSheet
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.navigation.model.NavigationItem
import navigation.list.NavigationItemAdapter
import navigation.list.NavigationItemViewHolder

/**
 * A [Fragment] that lists the [NavigationItem]s passed in its arguments under a title. Items that
 * have children open another instance of this [Fragment] in the same container; the other items
 * are opened through the [NavigationController].
 */
internal open class NavigationListFragment :
    BaseLayoutSheet(R.layout.fragment_navigation_bottom_sheet_child) {

    /**
     * Throws if the arguments lack this key; the key matches the ones written by
     * NavigationSheetFactory and by onItemClick.
     */
    private val navigationItems by lazy {
        requireArguments().getParcelableArrayList<NavigationItem>("NAVIGATION_ITEMS")!!
    }

    private val title by lazy {
        requireArguments().getString("TITLE")!!
    }

    // walks up the context wrappers until the hosting NavigationController is found
    private val navigationController: NavigationController by lazy {
        // Starts at the fragment's context and unwraps baseContext at each step. The loop ends at
        // the first context that is not a ContextWrapper, and if no context it checked implements
        // NavigationController, it throws.
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * Lazy because itemClickListener is declared below it: an eager initializer here would run
     * before that property is set and pass null. By its first access in onViewCreated, both are
     * ready.
     */
    private val adapter by lazy {
        NavigationItemAdapter(
            requireContext(),
            navigationItems,
            itemClickListener
        )
    }

    private val itemClickListener = object : NavigationItemViewHolder.OnItemClickListener {

        override fun onItemClick(item: NavigationItem) {
            // A null or empty children list counts as a leaf.
            if (!item.items.isNullOrEmpty()) {
                parentFragmentManager.commit {
                    setCustomAnimations(
                        R.anim.animation_push_in,
                        0,
                        0,
                        R.anim.animation_push_out
                    )

                    // The new list goes into the same container that holds this fragment's view,
                    // so it replaces this level in place.
                    val containerViewId = (requireView().parent as ViewGroup).id

                    val args = Bundle().apply {
                        putParcelableArrayList("NAVIGATION_ITEMS", item.items)
                        putString("TITLE", item.label)
                    }
                    val fragment = NavigationListFragment().apply {
                        arguments = args
                    }

                    replace(
                        containerViewId,
                        fragment,
                        null
                    )

                    // Records the step so back returns to this level, and it makes
                    // backStackEntryCount at least 1 when the pushed fragment builds its header.
                    addToBackStack(null)
                }
            } else {
                // items without children open their url, if they have one
                item.url?.let { navigationController.showMessage(it, item.label) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar = requireView()
            .findViewById<ConstraintLayout>(R.id.action_bar)
        val textColor = ThemeColors.black()
        val accentColor = ThemeColors.accent()
        val backgroundColor = ThemeColors.background()
        HeaderBinder(
            actionBar,
            title = title,
            textColor = textColor,
            backBehaviorBlock = buildBackButtonBehavior(),
            backgroundColor = backgroundColor,
            accentColor = accentColor
        )

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setOnScrollChangeListener(RecyclerScrollListener(recyclerView))
    }

    private fun buildBackButtonBehavior(): HeaderBinder.ButtonSpec? {
        // Read once, when the view is created. The first list is added without a back stack entry,
        // so it gets null and no back button, while every pushed level sees a count of at least 1.
        val canGoBack = parentFragmentManager.backStackEntryCount > 0

        return if (canGoBack) HeaderBinder.ButtonSpec(
            BackClickListener(3, this),
            drawableRes = R.drawable.icon_arrow_left,
            tintColor = ThemeColors.black()
        ) else {
            null
        }
    }
}
