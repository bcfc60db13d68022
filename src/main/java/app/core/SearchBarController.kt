/*
 * Drives a toolbar that switches between four states held in the state LiveData. It starts in
 * COLLAPSE, moves to EXPAND once the accumulated scroll reaches autoExpandScrollY, to FOCUS when
 * the field gains focus, and to SEARCH when a non-empty query is submitted. The init block looks
 * up every child view, sizes the bar one icon slot wider than the screen and wires listeners and
 * helpers that call back into focusSearch, startSearch and clearSearchFocus. Each transition
 * method returns early if the state already matches its target; otherwise it sets the state and
 * runs the per-view animation helpers. startSearch also loads the results page into the web view
 * and logs an analytics event.
 */
package app.core

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger as KinnLogger
import app.animation.animateAlpha
import app.animation.animateTransform
import app.animation.animateTranslationX
import app.network.UiUtils
import app.search.TypeaheadController
import app.support.AppDrawableUtils
import app.support.ResourceHelper
import app.theme.StringConstants
import app.theme.ThemeColors
import app.ui.listeners.MultiActionClickListener
import com.bumptech.glide.j_2
import com.solverex.app.R
import com.solverex.app.common.model.AppViewType
import com.solverex.app.common.ui.KinnBadge
import com.solverex.app.common.ui.KinnEditText
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.web.ui.KinnWebView

class SearchBarController(
    private val lifecycleOwner: LifecycleOwner,
    val searchBar: View,
    searchBarContent: View,
) : View.OnScrollChangeListener {

    private val titleAlignment: TitleAlignment = TitleAlignment.CENTER
    private val alignRight: Boolean = false
    @JvmField val clickListener: View.OnClickListener? = null
    private val titleText: String? = null
    private val dividerColor: Int? = null

    private val context = searchBar.context
    /**
     * Resolved on first read by walking the ContextWrapper chain to the first context that
     * implements NavigationController. The result is then cached; if no context matches,
     * IllegalStateException is thrown.
     */
    val navigationController: Lazy<NavigationController> = lazy<NavigationController> {
        // Walk up the wrapped contexts until the hosting navigation controller is found.
        var currentContext: Context = context
        while (currentContext is ContextWrapper) {
            if (currentContext is NavigationController) {
                return@lazy currentContext
            }
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }

    /**
     * This is the same Lazy instance, so both fields share one lookup and one cached result.
     */
    @JvmField
    val navigationControllerLazy: Lazy<NavigationController> = navigationController

    @JvmField val backButton: ImageView
    private val logo: ImageView
    private val titleStart: KinnTextView
    private val leadingView: ImageView
    private val searchBox: View
    @JvmField val searchEditText: KinnEditText
    val clearButton: ImageView
    private val cancelButton: KinnTextView
    private val searchButton: ImageView
    private val wishlistButton: ImageView?
    private val cartButton: ImageView
    private val cartBadge: KinnBadge
    private val menuButton: ImageView
    private val menuBadge: KinnBadge
    private val divider: View
    private val typeaheadRecyclerView: RecyclerView
    private val webView: KinnWebView

    /**
     * One icon width plus padding_large; for example, a 24 px icon and 16 px padding give 40. This
     * is the unit for the bar's offsets and the text field's padding.
     */
    private val iconSlot: Int
    private val collapsedOffsetX: Float
    private val centerOffset: Lazy<Float>
    private val logoOffset: Float
    private val iconOffset: Float

    enum class SearchBarState {
        COLLAPSE,
        EXPAND,
        FOCUS,
        SEARCH
    }

    private val autoExpandScrollY: Int = context.resources.getDimensionPixelSize(
        R.dimen.search_bar_auto_expand_scroll_y
    )

    @JvmField val state: MutableLiveData<SearchBarState> = MutableLiveData(SearchBarState.COLLAPSE)
    /**
     * A running offset built only from deltas in onScrollChange, not an absolute position read
     * from a view.
     */
    private var scrollY: Int = 0

    init {
        backButton = searchBar.findViewById(R.id.back_button)
        logo = searchBar.findViewById(R.id.logo)
        val titleCenter = searchBar.findViewById<KinnTextView>(R.id.title_center)
        titleStart = searchBar.findViewById(R.id.title_start)
        leadingView = logo
        searchBox = searchBar.findViewById(R.id.search_box)
        // The cast throws if the view is absent, so the layout must contain search_edit_text.
        searchEditText = searchBar.findViewById<KinnEditText?>(R.id.search_edit_text) as KinnEditText
        clearButton = searchBar.findViewById(R.id.clear_button)
        cancelButton = searchBar.findViewById(R.id.cancel_button)
        searchButton = searchBar.findViewById(R.id.search_button)

        // The wishlist view is hidden and the field is left null, so every wishlistButton?. call
        // below does nothing.
        val wishlistImage = searchBar.findViewById<ImageView>(R.id.wishlist_button)
        wishlistImage.visibility = View.GONE
        wishlistButton = null

        cartButton = searchBar.findViewById(R.id.cart_button)
        cartBadge = searchBar.findViewById(R.id.cart_badge)
        menuButton = searchBar.findViewById(R.id.menu_button)
        menuBadge = searchBar.findViewById(R.id.menu_badge)
        divider = searchBar.findViewById(R.id.divider)
        typeaheadRecyclerView =
            searchBarContent.findViewById<RecyclerView?>(R.id.search_typeahead) as RecyclerView
        webView = searchBarContent.findViewById<KinnWebView?>(R.id.web_view) as KinnWebView

        val screenWidth = UiUtils.getScreenWidth(context)
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.search_bar_icon_size)
        iconSlot = iconSize + context.resources.getDimensionPixelSize(R.dimen.padding_large)
        collapsedOffsetX = -iconSlot.toFloat()
        centerOffset = lazy { iconSlot * if (alignRight) -0.5f else 0.5f }

        logoOffset = 0f

        // Room left after two icons and three paddings. With a 400 px screen, 24 px icons and 16
        // px padding this is 400 - 48 - 48 = 304, which leaves a cancelWidth of 96.
        val searchWidth = screenWidth - iconSize * 2 - context.resources.getDimensionPixelSize(
            R.dimen.padding_large,
        ) * 3
        // With alignRight false this is a quarter of the screen toward the start, for example -100
        // on a 400 px screen.
        iconOffset = screenWidth * if (alignRight) 0.25f else -0.25f

        val cancelWidth = screenWidth - searchWidth

        // The bar is one slot wider than the screen and starts shifted left by that slot, so its
        // leading slot sits past the parent's left edge until startSearch moves it to 0.
        UiUtils.setWidth(searchBar, iconSlot + screenWidth)
        searchBar.translationX = collapsedOffsetX

        searchBar.setBackgroundColor(ThemeColors.navigationBarBackgroundColor())
        // Uses navHeaderIcon when it is set and loads; otherwise falls back to a transparent
        // ColorDrawable.
        val logoDrawable = StringConstants.navHeaderIcon
            ?.let { AppDrawableUtils.loadDrawableFromPath(it) }
        leadingView.setImageDrawable(logoDrawable ?: ColorDrawable(ThemeColors.transparent()))
        leadingView.visibility = View.VISIBLE

        titleCenter.visibility = View.GONE
        titleStart.visibility = View.GONE

        UiUtils.setWidth(searchBox, searchWidth)
        searchBox.visibility = View.GONE
        val searchBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A radius larger than any side gives the box fully rounded ends.
            cornerRadius = Float.MAX_VALUE
            // 255 * 0.05 truncates to an alpha of 12, giving a faint tint of the foreground
            // colour.
            setColor(
                ColorUtils.setAlphaComponent(
                    ThemeColors.navigationBarForegroundColor(),
                    (255.0f * 0.05f).toInt(),
                ),
            )
        }
        // 255 * 0.5 truncates to 127, so the icon is drawn at half opacity.
        val searchIcon = ResourceHelper.loadResourceDrawable(
            context,
            R.drawable.icon_search,
            ColorUtils.setAlphaComponent(
                ThemeColors.navigationBarForegroundColor(),
                (255.0f * 0.5f).toInt(),
            ),
        )
        // Layer 1 is the search icon, pinned to the start edge, centred vertically and inset by
        // padding_small.
        val searchBackgroundLayers = LayerDrawable(arrayOf(searchBackground, searchIcon)).apply {
            setLayerGravity(1, Gravity.START or Gravity.CENTER_VERTICAL)
            setLayerInsetStart(
                1,
                context.resources.getDimensionPixelSize(R.dimen.padding_small),
            )
        }
        searchEditText.background = searchBackgroundLayers
        searchEditText.setTextColor(ThemeColors.navigationBarForegroundColor())
        searchEditText.setHintTextColor(
            ColorUtils.setAlphaComponent(
                ThemeColors.navigationBarForegroundColor(),
                (255f * 0.5f).toInt(),
            ),
        )
        // iconSlot of start padding keeps typed text clear of the icon layer; the same amount is
        // reserved at the end.
        searchEditText.setPaddingRelative(
            iconSlot,
            searchEditText.paddingTop,
            iconSlot,
            searchEditText.paddingBottom,
        )
        searchEditText.onFocusChangeListener = FocusHandler(this)
        searchEditText.setOnSearchClickListener(StartSearchAction(this))
        searchEditText.setOnBackClickListener(ReleaseAction(this))
        searchEditText.addTextChangedListener(SearchTextWatcher(this))

        searchButton.setImageDrawable(
            ResourceHelper.loadResourceDrawable(context, R.drawable.icon_search),
        )
        searchButton.setOnClickListener(MultiActionClickListener(1, this))

        typeaheadRecyclerView.visibility = View.GONE
        typeaheadRecyclerView.setBackgroundColor(ThemeColors.primaryBackgroundColor())

        webView.visibility = View.GONE
        KinnWebView.installNavigateListener(webView)

        clearButton.setImageDrawable(
            ResourceHelper.loadResourceDrawable(context, R.drawable.icon_x),
        )
        // Empties the field, then refocuses it; focusSearch returns early if the state is already
        // FOCUS.
        clearButton.setOnClickListener {
            searchEditText.text?.clear()
            focusSearch()
        }
        clearButton.visibility = View.GONE

        cancelButton.width = cancelWidth
        cancelButton.setTextColor(ThemeColors.navigationBarForegroundColor())
        cancelButton.visibility = View.GONE
        // In SEARCH this button does nothing; in any other state it only drops focus and hides the
        // keyboard.
        cancelButton.setOnClickListener {
            if (state.value != SearchBarState.SEARCH) {
                clearSearchFocus()
            }
        }

        backButton.setImageDrawable(
            ResourceHelper.loadResourceDrawable(context, R.drawable.icon_arrow_left),
        )
        backButton.setOnClickListener(ToolbarClickHandler(0, this))

        cartButton.setImageDrawable(
            ResourceHelper.loadResourceDrawable(context, R.drawable.icon_shopping_cart),
        )
        cartButton.setOnClickListener(MenuClickHandler(0, this))

        menuButton.setImageDrawable(
            ResourceHelper.loadResourceDrawable(context, R.drawable.icon_menu),
        )
        menuButton.setOnClickListener(DialogClickHandler(0, this))

        listOf(searchButton, clearButton, backButton, cartButton, menuButton).forEach {
            it.imageTintList = ColorStateList.valueOf(ThemeColors.navigationBarForegroundColor())
        }

        // The divider keeps its layout background unless dividerColor is set.
        dividerColor?.let { divider.setBackgroundColor(it) }

        // The typeahead controller is built only when the config from j_2.a has a
        // searchTypeaheadConfig, and it is not kept in a field.
        if (j_2.a(context).searchTypeaheadConfig != null) {
            TypeaheadController(
                lifecycleOwner,
                typeaheadRecyclerView,
                searchEditText,
                UrlClickHandler(this),
                CompletionHandler(this),
            )
        }
    }

    /**
     * Moves to FOCUS. It keeps the bar at -iconSlot, shifts the logo by computeLogoOffset and the
     * search button by iconOffset, then focuses the field and shows the keyboard. Badges are
     * animated only when they show text, and the clear button only when there is a query.
     */
    fun focusSearch() {
        if (state.value == SearchBarState.FOCUS) return
        state.value = SearchBarState.FOCUS
        animateTranslationX(-iconSlot.toFloat(), searchBar)
        leadingView.animateTransform(translationX = computeLogoOffset())
        searchBox.animateAlpha()
        searchButton.animateTransform(translationX = iconOffset)

        wishlistButton?.animateTransform()

        typeaheadRecyclerView.animateAlpha()
        webView.animateTransform()
        cartButton.animateTransform()
        if (cartBadge.text.isNotEmpty()) {
            cartBadge.animateTransform()
        }
        menuButton.animateTransform()
        if (menuBadge.text.isNotEmpty()) {
            menuBadge.animateTransform()
        }

        cancelButton.animateAlpha()
        if (hasQuery()) clearButton.animateAlpha()
        searchEditText.requestFocus()
        UiUtils.showKeyboard(searchEditText)
    }

    /**
     * With titleText null the first branch applies and gives -logo.width; for example, a 120 px
     * logo yields -120. The other branches would use titleStart's width or half an icon slot.
     */
    private fun computeLogoOffset(): Float {
        return when {
            titleText == null -> -logo.width.toFloat()
            titleAlignment == TitleAlignment.LEFT -> -titleStart.width.toFloat()
            else -> centerOffset.value
        }
    }

    /**
     * False when the text is null or empty.
     */
    fun hasQuery(): Boolean {
        val text = searchEditText.text
        return text != null && text.length > 0
    }

    fun clearSearchFocus() {
        searchEditText.clearFocus()
        UiUtils.hideKeyboard(searchEditText)
    }

    /**
     * Needs a non-empty query and a state other than SEARCH. Moving the bar to translationX 0
     * brings its leading slot into view.
     */
    fun startSearch() {
        if (!hasQuery()) return
        if (state.value == SearchBarState.SEARCH) return
        state.value = SearchBarState.SEARCH
        animateTranslationX(0f, searchBar)
        leadingView.animateTransform(translationX = computeLogoOffset())
        searchBox.animateAlpha()
        searchButton.animateTransform(translationX = iconOffset)
        wishlistButton?.animateTransform()
        typeaheadRecyclerView.animateTransform()

        // The base URL comes from the SEARCH view type's config when present; otherwise it falls
        // back to the j_2.h value followed by /search?q=. The query is appended through
        // Uri.encode, so red shoes becomes red%20shoes.
        val baseUrl = j_2.q(context)
            .get(AppViewType.SEARCH)?.baseUrl
            ?: "${j_2.h(context)}/search?q="
        webView.loadUrl("$baseUrl${Uri.encode(searchEditText.text.toString())}")
        webView.visibility = View.VISIBLE

        cartButton.animateAlpha()
        if (cartBadge.text.isNotEmpty()) {
            cartBadge.animateAlpha()
        }
        menuButton.animateAlpha()
        if (menuBadge.text.isNotEmpty()) {
            menuBadge.animateAlpha()
        }

        cancelButton.animateTransform()
        if (hasQuery()) clearButton.animateTransform()
        // The state is already SEARCH when focus drops, so anything reacting to the focus loss
        // sees SEARCH, and the cancel button stays inert.
        clearSearchFocus()

        // The query is logged after the UI update, raw and unencoded, under search_term.
        val query = searchEditText.text.toString()
        val parameters = KinnLogger.buildCommonAttributes(context)
        parameters["search_term"] = query
        KinnLogger.logAnalyticsEvent(context, "product_search", parameters)
    }

    /**
     * Picks EXPAND once scrollY has reached autoExpandScrollY, else COLLAPSE, and returns before
     * any animation if the state already matches. Both branches keep the bar at collapsedOffsetX.
     * The shared tail then handles the results views, icons, badges and cancel and clear buttons,
     * and drops focus.
     */
    fun updateExpandState() {
        if (scrollY >= autoExpandScrollY) {
            if (state.value == SearchBarState.EXPAND) return
            state.value = SearchBarState.EXPAND
            animateTranslationX(collapsedOffsetX, searchBar)
            leadingView.animateTransform(translationX = computeLogoOffset())
            searchBox.animateAlpha()
            searchButton.animateTransform(translationX = iconOffset)
            wishlistButton?.animateTransform()
        } else {
            if (state.value == SearchBarState.COLLAPSE) return
            state.value = SearchBarState.COLLAPSE
            animateTranslationX(collapsedOffsetX, searchBar)
            // Only COLLAPSE returns the logo to logoOffset (0), and it does so through the alpha
            // helper.
            leadingView.animateAlpha(translationX = logoOffset)
            searchBox.animateTransform()
            searchButton.animateAlpha()
            wishlistButton?.animateAlpha()
        }
        typeaheadRecyclerView.animateTransform()
        webView.animateTransform()
        cartButton.animateAlpha()
        if (cartBadge.text.isNotEmpty()) {
            cartBadge.animateAlpha()
        }
        menuButton.animateAlpha()
        if (menuBadge.text.isNotEmpty()) {
            menuBadge.animateAlpha()
        }
        cancelButton.animateTransform()
        if (hasQuery()) clearButton.animateTransform()
        clearSearchFocus()
    }

    override fun onScrollChange(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // The parameters shadow the field, and only the delta scrollY - oldScrollY is added to the
        // running total.
        val newScrollY = this.scrollY + scrollY - oldScrollY
        // True only when the total crosses the threshold in either direction. With a threshold of
        // 200, moving from 150 to 230 or from 230 to 150 triggers, but 230 to 250 does not.
        val triggered =
            (newScrollY < autoExpandScrollY && autoExpandScrollY <= this.scrollY) ||
                (newScrollY >= autoExpandScrollY && autoExpandScrollY > this.scrollY)
        // Stored before updateExpandState runs, because that method reads it to choose between
        // EXPAND and COLLAPSE.
        this.scrollY = newScrollY
        if (triggered) updateExpandState()
    }
}
