/*
 * Sheet dialog that shows the account's recommendations as a two-column product grid. When the
 * view is created, it binds the header with a close button and attaches the lazily built adapter
 * to the RecyclerView. It then observes the activity-scoped view model's recommendations through
 * ContinueShoppingObserver, which is given this fragment, and only after that asks the view model
 * to refresh. Tapping a product card sends its URL to the navigation controller found in the
 * context chain.
 */
package continueshopping

import app.account.AccountViewModel
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.CloseAction
import app.core.HeaderBinder
import app.core.NavigationController
import app.core2.ContinueShoppingObserver
import app.callatro.ui.ProductCardAdapter
import app.callatro.ui.ProductCardViewHolder
import app.sheet.LayoutSheetDialogFragment
import app.theme.ThemeColors
import com.solverex.app.R

class ContinueShoppingFragment : LayoutSheetDialogFragment(R.layout.fragment_continue_shopping) {

    companion object {
        const val REQUEST_CODE = 0
    }

    // Walks the context wrappers until one implements NavigationController
    private val navigationController: NavigationController by lazy {
        // The loop stops at the first context that is not a ContextWrapper. If none of the
        // wrappers implements NavigationController, it throws. Because the property is lazy, this
        // search runs on the first card tap, not when the fragment is created.
        var currentContext: Context = requireContext()
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    private val viewModel by lazy {
        // The view model is scoped to the activity, so other fragments of the same activity that
        // ask for AccountViewModel get this same instance.
        ViewModelProvider(requireActivity(), AccountViewModel.Factory(requireActivity())).get(AccountViewModel::class.java)
    }

    // Listener for the products card
    private val listener = object : ProductCardViewHolder.ItemClickListener {
        override fun onClick(url: String) {
            navigationController.showMessage(url, null)
        }
    }

    /**
     * Lazy because requireContext only works once the fragment is attached. The first access
     * happens in onViewCreated.
     */
    internal val adapter by lazy {
        ProductCardAdapter(requireContext(), listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Header
        HeaderBinder(
            requireView().findViewById<ConstraintLayout>(R.id.action_bar),
            theme = 1,
            titleText = R.string.callatro_title,
            rightButtonSpec = HeaderBinder.ButtonSpec(
                tint = ThemeColors.black,
                res = R.drawable.icon_x,
                hasBg = false,
                action = CloseAction(5, this)
            ),
            titleColor = ThemeColors.black,
            statusBarColor = ThemeColors.transparent,
            statusBarIconColor = ThemeColors.white
        )
        // Products
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@ContinueShoppingFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 2)
        }
        // View Model
        viewModel.recommendations.observe(viewLifecycleOwner, ContinueShoppingObserver(this))
        // Refresh is requested after the observer is registered, so its result goes to the
        // observer.
        viewModel.refresh()
    }
}
