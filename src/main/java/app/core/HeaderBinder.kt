/*
 * Binds a header ConstraintLayout entirely in its constructor. It picks the container, then fills
 * each slot (title, logo, colours, three start and four end buttons) from the first non-null value
 * in that slot's alias chain. It then shows either the title or the logo, never both, and
 * re-constrains the layout through a cloned ConstraintSet. Buttons go through bindIconButton and
 * bindTextButton, which hide any view whose spec is null. bindIconButton adds a badge once per
 * view and stores its id in that view's tag, which updateBadge later reads from the end primary
 * button, so updateBadge only has an effect after that button was bound with showBadge set.
 */
package app.core

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.animation.AnimationDefaults
import app.network.BadgeScaleOutListener
import app.network.UiUtils
import app.support.AppDrawableUtils
import app.support.ResourceHelper
import app.theme.StringConstants
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnBadge
import com.solverex.app.common.ui.KinnTextView
import java.util.UUID

/**
 * Within each slot the explicitly named parameter comes first, then the aliases in declaration
 * order. The parameters in the last group are read by nothing below.
 */
public class HeaderBinder(
    containerLayout: ConstraintLayout? = null,
    logoAlignment: Any = Alignment.CENTER,
    logoDrawable: Drawable? = null,
    titleAlignment: HorizontalAlignment = HorizontalAlignment.CENTER,
    titleText: Any? = null,
    @StringRes titleRes: Int? = null,
    @ColorInt titleColorRes: Int? = null,
    startButtonPrimarySpec: ButtonSpec? = null,
    startButtonSecondarySpec: ButtonSpec? = null,
    startButtonTextSpec: TextButtonSpec? = null,
    endButtonPrimarySpec: ButtonSpec? = null,
    endButtonSecondarySpec: ButtonSpec? = null,
    endButtonTertiarySpec: ButtonSpec? = null,
    endButtonTextSpec: TextButtonSpec? = null,
    dividerColor: Int? = null,
    backgroundColorRes: Int? = null,
    // Other names the screens pass for the same slots.
    actionBar: ConstraintLayout? = null,
    actionBarConstraintLayout: ConstraintLayout? = null,
    container: ConstraintLayout? = null,
    header: ConstraintLayout? = null,
    headerContainer: ConstraintLayout? = null,
    parent: ConstraintLayout? = null,
    rootView: ConstraintLayout? = null,
    style: Int? = null,
    theme: Int? = null,
    logo: Drawable? = null,
    icon: Drawable? = null,
    navIcon: Drawable? = null,
    background: Drawable? = null,
    backgroundAsset: Drawable? = null,
    backgroundDrawable: Drawable? = null,
    backgroundImage: Drawable? = null,
    title: Any? = null,
    baseTitle: String? = null,
    @StringRes headerText: Int? = null,
    @StringRes titleId: Int? = null,
    @ColorInt textColor: Int? = null,
    @ColorInt titleColor: Int? = null,
    @ColorInt titleTextColor: Int? = null,
    @ColorInt titleTint: Int? = null,
    @ColorInt backgroundColor: Int? = null,
    @ColorInt bgColor: Int? = null,
    @ColorInt actualBackgroundColor: Int? = null,
    @ColorInt titleBackgroundColor: Int? = null,
    @ColorInt backgroundTopTint: Int? = null,
    @ColorInt borderColor: Int? = null,
    back: ButtonSpec? = null,
    backButton: ButtonSpec? = null,
    leftButton: ButtonSpec? = null,
    leftButtonSpec: ButtonSpec? = null,
    startPrimaryButton: ButtonSpec? = null,
    backBehaviorBlock: ButtonSpec? = null,
    search: ButtonSpec? = null,
    actionListener: ButtonSpec? = null,
    secondButton: ButtonSpec? = null,
    endPrimaryButton: Any? = null,
    endButton: ButtonSpec? = null,
    closeButton: ButtonSpec? = null,
    rightButton: ButtonSpec? = null,
    rightButtonSpec: ButtonSpec? = null,
    cart: ButtonSpec? = null,
    buttonSpec: ButtonSpec? = null,
    thirdButton: ButtonSpec? = null,
    menu: ButtonSpec? = null,
    wishlist: ButtonSpec? = null,
    primaryAction: TextButtonSpec? = null,
    leftButtonText: TextButtonSpec? = null,
    cancelSpec: TextButtonSpec? = null,
    secondaryAction: TextButtonSpec? = null,
    rightButtonText: TextButtonSpec? = null,
    confirmSpec: TextButtonSpec? = null,
    textButton: TextButtonSpec? = null,
    // Accepted for screens written against richer headers; this header has no view for them.
    subtitleTint: Int? = null,
    accentColor: Int? = null,
    cardBackgroundColor: Int? = null,
    targetBackgroundColor: Int? = null,
    backgroundBottomTint: Int? = null,
    statusBarColor: Int? = null,
    statusBarIconColor: Int? = null,
    starBackgroundTintColor: Int? = null,
    barBackgroundTintColor: Int? = null,
    logoColor: Int? = null,
    discountBarSpec: Any? = null,
    pretitleTextSpec: Any? = null,
    titleTextSpec: Any? = null,
    bodyTextSpec: Any? = null,
    nameTextSpec: Any? = null,
    ratingBarSpec: Any? = null,
) {
    // The first non-null of the eight layout parameters wins. If every one is null, construction
    // throws before any view lookup.
    private val containerView: ConstraintLayout = containerLayout ?: actionBar ?: actionBarConstraintLayout
        ?: container ?: header ?: headerContainer ?: parent ?: rootView
        ?: throw IllegalArgumentException("HeaderBinder needs a header view")

    private val context = containerView.context

    // Each view is looked up once here, so the layout must contain all of these ids for the
    // binding below to reach them.
    private val logoView =
        containerView.findViewById<ImageView>(R.id.logo)

    // This is the only public view, so callers can change the title text after binding.
    val titleView =
        containerView.findViewById<KinnTextView>(R.id.title)

    private val startPrimaryButton =
        containerView.findViewById<ImageView>(R.id.start_button_primary)

    private val startSecondaryButton =
        containerView.findViewById<ImageView>(R.id.start_button_secondary)

    private val startTextButton =
        containerView.findViewById<KinnTextView>(R.id.start_button_text)

    private val endPrimaryButton =
        containerView.findViewById<ImageView>(R.id.end_button_primary)

    private val endSecondaryButton =
        containerView.findViewById<ImageView>(R.id.end_button_secondary)

    private val endTertiaryButton =
        containerView.findViewById<ImageView>(R.id.end_button_tertiary)

    private val endTextButton =
        containerView.findViewById<KinnTextView>(R.id.end_button_text)

    private val divider =
        containerView.findViewById<View>(R.id.divider)

    init {
        // Enum codes given as numbers count from 1 in declaration order.
        val logoAlignment = logoAlignment as? Alignment ?: Alignment.values()[(logoAlignment as Int) - 1]
        // Style wins over theme, and either one overrides the titleAlignment parameter, so style =
        // 1 yields START even when CENTER was passed.
        val titleAlignment = (style ?: theme)?.let { HorizontalAlignment.values()[it - 1] } ?: titleAlignment
        val titleValue = titleText ?: title ?: baseTitle ?: headerText ?: titleId
        // The chosen title value is reused by type: a CharSequence becomes literal text here.
        val titleText = titleValue as? CharSequence
        // An Int title value counts as a string resource, but only when titleRes itself is null.
        val titleRes = titleRes ?: titleValue as? Int
        // A Drawable passed through any title alias becomes the logo, ahead of logo, icon and the
        // other drawable aliases.
        val logoDrawable = logoDrawable ?: titleValue as? Drawable ?: logo ?: icon ?: navIcon ?: background
            ?: backgroundAsset ?: backgroundDrawable ?: backgroundImage
        val titleColorRes = titleColorRes ?: textColor ?: titleColor ?: titleTextColor ?: titleTint
        val backgroundColorRes = backgroundColorRes ?: backgroundColor ?: bgColor ?: actualBackgroundColor
            ?: titleBackgroundColor ?: backgroundTopTint
        val dividerColor = dividerColor ?: borderColor
        val startButtonPrimarySpec = startButtonPrimarySpec ?: back ?: backButton ?: leftButton ?: leftButtonSpec
            ?: startPrimaryButton ?: backBehaviorBlock
        val startButtonSecondarySpec = startButtonSecondarySpec ?: search ?: actionListener ?: secondButton
        // endPrimaryButton is untyped and only counts when it is a ButtonSpec; any other value
        // falls through to endButton and the later aliases.
        val endButtonPrimarySpec = endButtonPrimarySpec ?: endPrimaryButton as? ButtonSpec ?: endButton
            ?: closeButton ?: rightButton ?: rightButtonSpec ?: cart ?: buttonSpec ?: thirdButton
        val endButtonSecondarySpec = endButtonSecondarySpec ?: menu
        val endButtonTertiarySpec = endButtonTertiarySpec ?: wishlist
        val startButtonTextSpec = startButtonTextSpec ?: primaryAction ?: leftButtonText ?: cancelSpec
        val endButtonTextSpec = endButtonTextSpec ?: secondaryAction ?: rightButtonText ?: confirmSpec ?: textButton

        // Without a supplied colour, the theme's navigation bar background is used.
        containerView.setBackgroundColor(
            backgroundColorRes ?: ThemeColors.navigationBarBackgroundColor,
        )

        // Literal text beats a resource, so passing both "Cart" and a titleRes shows "Cart".
        val resolvedTitle: CharSequence? =
            titleText ?: titleRes?.let { res -> context.getText(res) }

        // A resolvable title selects title mode, and anything else selects logo mode. Each branch
        // hides the other view.
        if (resolvedTitle != null) {
            titleView.text = resolvedTitle
            val color = titleColorRes ?: ThemeColors.navigationBarForegroundColor
            titleView.setTextColor(color)
            titleView.isVisible = true

            // Cloning captures the current constraints so that only the connections changed here
            // differ when applyTo writes them back.
            val constraintSet = ConstraintSet().apply { clone(containerView) }
            when (titleAlignment) {
                // START leaves the constraints untouched and only changes the text alignment and
                // the start padding, keeping the other three paddings.
                HorizontalAlignment.START -> {
                    titleView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    titleView.setPaddingRelative(
                        context.resources.getDimensionPixelSize(R.dimen.padding_large),
                        titleView.paddingTop,
                        titleView.paddingEnd,
                        titleView.paddingBottom,
                    )
                }

                HorizontalAlignment.CENTER -> {
                    // Tying the title's end to the parent's end lets the centred text span to the
                    // right edge.
                    constraintSet.connect(titleView.id, END, PARENT_ID, END)
                    titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
            constraintSet.applyTo(containerView)

            logoView.isVisible = false
        } else {
            // The drawable chain is tried first, then the path held in StringConstants.value, then
            // a transparent ColorDrawable so the view always gets a drawable.
            val drawable = logoDrawable ?: (StringConstants.value
                ?.let { AppDrawableUtils.loadDrawableFromPath(it) }
                ?: ColorDrawable(ThemeColors.transparent))

            logoView.setImageDrawable(drawable)
            // The logo is capped at half the screen width; a 1080 px screen gives a maxWidth of
            // 540.
            logoView.maxWidth = UiUtils.getScreenWidth(context) / 2
            logoView.isVisible = true

            val constraintSet = ConstraintSet().apply { clone(containerView) }
            when (logoAlignment) {
                // START places the logo right after the start secondary button.
                Alignment.START -> constraintSet.connect(logoView.id, START, startSecondaryButton.id, END)
                Alignment.CENTER -> {
                    constraintSet.connect(logoView.id, START, PARENT_ID, START)
                    constraintSet.connect(logoView.id, END, PARENT_ID, END)
                }
            }
            constraintSet.applyTo(containerView)

            titleView.isVisible = false
        }

        // The field needs this. because the constructor parameter startPrimaryButton shadows it.
        bindIconButton(this.startPrimaryButton, startButtonPrimarySpec)
        bindIconButton(startSecondaryButton, startButtonSecondarySpec)
        bindTextButton(startTextButton, startButtonTextSpec)

        // Here the parameter endPrimaryButton is an Any?, so this. selects the ImageView field.
        bindIconButton(this.endPrimaryButton, endButtonPrimarySpec)
        bindIconButton(endSecondaryButton, endButtonSecondarySpec)
        bindIconButton(endTertiaryButton, endButtonTertiarySpec)
        bindTextButton(endTextButton, endButtonTextSpec)

        // With no colour given, the divider keeps whatever background the layout sets.
        dividerColor?.let { divider.setBackgroundColor(it) }
    }

    // Binds one icon slot and is public, so callers can call it again to rebind a slot. A null
    // spec hides the view and touches nothing else.
    fun bindIconButton(
        view: ImageView,
        spec: ButtonSpec?,
    ) {

        if (spec == null) {
            view.isVisible = false
            return
        }

        // spec.onClick may be null, since all three of its aliases default to null.
        view.setOnClickListener(spec.onClick)

        // The colour is chosen in this order: the colour int, then the colour resource resolved
        // through ContextCompat, then the theme's navigation bar foreground.
        val iconColor =
            spec.tintColor ?: spec.tint?.let { ContextCompat.getColor(context, it) }
                ?: ThemeColors.navigationBarForegroundColor

        // When no icon alias was given, iconRes is 0.
        view.setImageDrawable(
            ResourceHelper.loadResourceDrawable(
                context,
                spec.iconRes,
                iconColor,
                2,
            ),
        )

        view.isVisible = true

        // ===== BADGE LOGIC =====
        if (spec.showBadge) {
            // Only create badge ONCE
            if (view.tag == null) {

                // The badge starts hidden, and only updateBadge makes it visible.
                val badgeView = KinnBadge(context, null)
                // The id is the hash of a random UUID. Storing it in the tag both records which
                // badge belongs to this view and marks that one already exists.
                badgeView.id = UUID.randomUUID().hashCode()
                view.tag = badgeView.id
                badgeView.isVisible = false
                containerView.addView(badgeView)

                // Pins the badge's top-end corner to the button's top-end corner.
                val constraintSet = ConstraintSet().apply {
                    clone(containerView)
                    connect(badgeView.id, TOP, view.id, TOP)
                    connect(badgeView.id, END, view.id, END)
                }
                constraintSet.applyTo(containerView)
            }
        }
    }

    // Binds one text slot the same way: a null spec hides the view, and otherwise the listener,
    // text and colour are set and the view is shown.
    fun bindTextButton(
        view: KinnTextView,
        spec: TextButtonSpec?,
    ) {

        if (spec == null) {
            view.isVisible = false
            return
        }

        view.setOnClickListener(spec.onClick)
        view.setText(context.getText(spec.textRes))

        // textColor is a colour resource resolved through ContextCompat. let returns Unit here, so
        // the elvis fallback runs only when textColor is null.
        spec.textColor?.let {
            view.setTextColor(ContextCompat.getColor(context, it))
        } ?: view.setTextColor(ThemeColors.navigationBarForegroundColor)

        view.isVisible = true
    }

    // Collapses its aliases into four fields, with the first non-null value winning in declaration
    // order. tintColor is a colour int.
    public class ButtonSpec(
        onClick: View.OnClickListener? = null,
        showBadge: Boolean = false,
        @DrawableRes iconRes: Int? = null,
        @ColorInt tintColor: Int? = null,
        flags: Int = 0,
        action: View.OnClickListener? = null,
        onClickListener: View.OnClickListener? = null,
        @DrawableRes icon: Int? = null,
        @DrawableRes iconResId: Int? = null,
        @DrawableRes res: Int? = null,
        @DrawableRes drawableRes: Int? = null,
        @DrawableRes tintWithRes: Int? = null,
        @ColorInt tint: Int? = null,
        @ColorInt iconTint: Int? = null,
        @ColorInt iconColor: Int? = null,
        @ColorInt tintInt: Int? = null,
        @ColorInt tintWithColor: Int? = null,
        enabled: Boolean = false,
        visible: Boolean = false,
        hasBg: Boolean = false,
    ) {
        val onClick: View.OnClickListener? = onClick ?: action ?: onClickListener
        /**
         * Any of the three flags turns the badge on.
         */
        val showBadge: Boolean = showBadge || enabled || visible
        /**
         * With no icon alias given, iconRes falls back to 0.
         */
        @DrawableRes val iconRes: Int = iconRes ?: icon ?: iconResId ?: res ?: drawableRes ?: tintWithRes ?: 0
        @ColorInt val tintColor: Int? = tintColor ?: tint ?: iconTint ?: iconColor ?: tintInt ?: tintWithColor
        @ColorRes val tint: Int? = null
    }

    // Unlike ButtonSpec, the colour here is a colour resource, resolved by bindTextButton. textRes
    // falls back to 0.
    public class TextButtonSpec(
        onClick: View.OnClickListener? = null,
        @StringRes textRes: Int? = null,
        @ColorRes textColor: Int? = null,
        onClickListener: View.OnClickListener? = null,
        @StringRes titleResId: Int? = null,
        @StringRes buttonTextResId: Int? = null,
        @ColorRes textColorRes: Int? = null,
        @ColorRes titleColor: Int? = null,
    ) {
        val onClick: View.OnClickListener? = onClick ?: onClickListener
        @StringRes val textRes: Int = textRes ?: titleResId ?: buttonTextResId ?: 0
        @ColorRes val textColor: Int? = textColor ?: textColorRes ?: titleColor
    }

    // Declaration order fixes the numeric codes used in init: START is 1 and CENTER is 2.
    enum class Alignment { START, CENTER }

    enum class HorizontalAlignment { START, CENTER }

    companion object {
        /**
         * Both helpers pass onClick positionally as ButtonSpec's first parameter and leave every
         * other option at its default.
         */
        fun ButtonConfig(onClick: View.OnClickListener, @DrawableRes icon: Int) = ButtonSpec(onClick, iconRes = icon)

        fun Button(onClick: View.OnClickListener, @DrawableRes iconRes: Int, @ColorInt tint: Int? = null) =
            ButtonSpec(onClick, iconRes = iconRes, tintColor = tint)
    }

    // Returns at once unless the end primary button's tag holds a badge id, which happens only
    // after it was bound with showBadge. A count of 3 shows "3"; any non-zero count, including a
    // negative one, is shown as text.
    fun updateBadge(count: Int) {
        val id = endPrimaryButton.tag as? Int ?: return
        val badge = containerView.findViewById<KinnBadge>(id)

        if (count == 0) {
            // Hide badge, DO NOT destroy
            badge?.visibility = View.GONE
        } else {
            badge?.text = count.toString()
            badge?.visibility = View.VISIBLE
            badge?.let {
                // Bounce: scale up for half the default animation duration
                if (AnimationDefaults.defaultAnimationDuration == null) {
                    // The duration is read from resources once and cached in the shared
                    // AnimationDefaults for every later call.
                    AnimationDefaults.defaultAnimationDuration =
                        it.context.resources.getInteger(R.integer.default_animation_duration).toLong()
                }
                val duration = AnimationDefaults.defaultAnimationDuration!!
                // The badge scales to 1.25 over half the duration, so 300 ms gives a 150 ms rise.
                // BadgeScaleOutListener receives the full duration.
                it.animate()
                    .scaleX(1.25f)
                    .scaleY(1.25f)
                    .setDuration(duration / 2)
                    .setListener(BadgeScaleOutListener(it, duration))
                    .start()
            }
        }
    }
}
