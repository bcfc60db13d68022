/*
 * Shows a list of mixed layout blocks, where each item's type chooses both the view holder class
 * and the branch that binds it. Items live in an AsyncListDiffer, so the count, the view type and
 * the bind step all read differ.currentList, and new content arrives by submitting a list to
 * differ. onCreateViewHolder turns a view type back into a LayoutType, inflates the matching
 * layout and hands each holder the delegate it needs. onBindViewHolder then casts the holder to
 * that same class and fills it from the item's metadata. The attach, detach and recycle callbacks
 * track visible ResultCallback holders and release ExoPlayer instances and the carousel coroutine
 * scope.
 */
package app.layout.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.cancel
import com.bumptech.glide.Glide
import com.solverex.app.R
import com.solverex.app.common.model.ButtonTextStyle
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.layout.model.LayoutItem
import com.solverex.app.layout.model.LayoutItemLoyalty
import com.solverex.app.layout.model.LayoutModelTransformations
import com.solverex.app.layout.model.LayoutType
import com.solverex.app.layout.model.LayoutType.CAROUSEL
import com.solverex.app.layout.model.LayoutType.HIGHLIGHT_TRAY
import com.solverex.app.layout.model.LayoutType.LINK
import com.solverex.app.layout.model.LayoutType.LOYALTY
import com.solverex.app.layout.model.LayoutType.NAVIGATION_HEADER
import com.solverex.app.layout.model.LayoutType.POLL
import com.solverex.app.layout.model.LayoutType.RECENTLY_VIEWED_TRAY
import com.solverex.app.layout.model.LayoutType.SECTION_TITLE
import com.solverex.app.layout.model.LayoutType.SHIMMER
import com.solverex.app.layout.model.LayoutType.SPINNER
import com.solverex.app.layout.model.LayoutType.SUBSCRIPTION
import com.solverex.app.layout.model.LayoutType.UNKNOWN
import com.solverex.app.layout.model.LayoutType.WEB
import com.solverex.app.layout.model.PollOption
import com.solverex.app.media.model.MediaType
import app.analytics2.EventLogger as KinnLogger
import app.layout.adapter.CarouselViewHolder.OnLinkClickListener as CarouselItemDelegate
import app.layout.adapter.HighlightTrayViewHolder.HighlightSelectListener as HighlightTrayDelegate
import app.layout.adapter.MediaLinkViewHolder.LinkClickListener as LinkItemDelegate
import app.layout.adapter.LoyaltyViewHolder.LoyaltyClickListener as LoyaltyItemDelegate
import app.layout.adapter.NavigationViewHolder.NavigationItemListener as NavigationHeaderDelegate
import app.layout.adapter.PollViewHolder.PollOptionListener as PollItemDelegate
import app.layout.adapter.RecentlyViewedViewHolder.RecentlyViewedListener as RecoProductsTrayDelegate
import app.layout.adapter.SubscriptionViewHolder.SubscriptionClickListener as SubscriptionDelegate
import app.highlights.ui.AlbumListAdapter
import app.navigation.ui.NavigationHeaderAdapter
import app.callatro.ui.ProductListAdapter
import app.theme.ButtonStyles
import app.theme.ThemeColors
import app.widget.LoadingViewHolder
import app.callbacks2.ResultCallback
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

/**
 * The context is used for inflating layouts, building layout managers and creating the empty
 * placeholder view. The delegates are never called here; they are only passed on to view holders
 * or to click listeners built during binding.
 */
class LayoutAdapter(private val context: Context,
                    private val navigationHeaderDelegate: NavigationHeaderDelegate,
                    private val recoProductsTrayDelegate: RecoProductsTrayDelegate,
                    private val highlightTrayDelegate: HighlightTrayDelegate,
                    private val linkItemDelegate: LinkItemDelegate,
                    private val pollItemDelegate: PollItemDelegate,
                    private val subscriptionDelegate: SubscriptionDelegate,
                    private val carouselItemDelegate: CarouselItemDelegate,
                    private val loyaltyItemDelegate: LoyaltyItemDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  @JvmField
  val differ = AsyncListDiffer(this,
      LayoutItemDiffCallback())
  /**
   * Holds only holders that implement ResultCallback and are currently attached to the window.
   * Within this class, only onViewAttachedToWindow and onViewDetachedFromWindow change it.
   */
  val attachedHolders = mutableListOf<ResultCallback>()

  override fun getItemCount(): Int {
    return differ.currentList.size
  }

  /**
   * LayoutType.fromViewType in onCreateViewHolder reverses this value. If the two mappings
   * disagree, the holder cast in onBindViewHolder throws ClassCastException.
   */
  override fun getItemViewType(position: Int): Int {
    return differ.currentList[position].type.viewType
  }

  /**
   * layoutMetadata is null when the item is not a LayoutItem. The branches that use
   * layoutMetadata!! then throw NullPointerException. LOYALTY instead reads its metadata from
   * LayoutItemLoyalty.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = differ.currentList[position]
    val layoutMetadata = (item as? LayoutItem)?.metadata
    when (item.type) {
      // The UNKNOWN, SPINNER and SHIMMER holders display fixed content and have nothing to bind.
      UNKNOWN -> {
      }
      SPINNER -> {
      }
      SHIMMER -> {
      }
      NAVIGATION_HEADER -> {
        val navigationViewHolder = holder as NavigationViewHolder
        val navigationHeaderMetadata = LayoutModelTransformations.toNavigationHeaderMetadata(
            layoutMetadata!!
        )
        // With items present, each bind builds a fresh NavigationHeaderAdapter and hides the
        // shimmer. With an empty list, only the shimmer visibility changes.
        if (navigationHeaderMetadata.navigationItems.isNotEmpty()) {
          val adapter = NavigationHeaderAdapter(navigationViewHolder.context,
              navigationViewHolder.navigationCallback)
          navigationViewHolder.adapter = adapter
          navigationViewHolder.recyclerView.adapter = adapter
          navigationViewHolder.recyclerView.layoutManager =
              LinearLayoutManager(context,
                  HORIZONTAL,
                  false)
          // submitList diffs the new list on a background thread, so the header rows can appear
          // after this bind returns.
          adapter.differ.submitList(navigationHeaderMetadata.navigationItems)
          navigationViewHolder.shimmerView.visibility = GONE
        } else {
          navigationViewHolder.shimmerView.visibility = VISIBLE
        }
      }
      RECENTLY_VIEWED_TRAY -> {
        val recentlyViewedViewHolder = holder as RecentlyViewedViewHolder
        // Throws NullPointerException when the metadata carries no productImpressions list. An
        // empty list goes to the shimmer branch below.
        val recoProductsTrayMetadata =
            layoutMetadata!!.productImpressions!!
        if (recoProductsTrayMetadata.isNotEmpty()) {
          // The title listener gets the full impression list, while the tray below shows at most
          // the first 8.
          recentlyViewedViewHolder.titleView.setOnClickListener(
              RecentlyViewedClickListener(
                  recentlyViewedViewHolder,
                  recoProductsTrayMetadata)
          )
          // take(8) caps the tray: 12 impressions show 8 products, and 5 impressions show all 5.
          val productListAdapter = ProductListAdapter(recentlyViewedViewHolder.context,
              recoProductsTrayMetadata.take(8),
              recentlyViewedViewHolder.productImpressionListener)
          recentlyViewedViewHolder.recyclerView.adapter = productListAdapter
          recentlyViewedViewHolder.recyclerView.layoutManager =
              LinearLayoutManager(context,
                  HORIZONTAL,
                  false)
          recentlyViewedViewHolder.shimmerView.visibility = GONE
        } else {
          recentlyViewedViewHolder.shimmerView.visibility = VISIBLE
        }
      }
      HIGHLIGHT_TRAY -> {
        val highlightTrayViewHolder = holder as HighlightTrayViewHolder
        val highlightTrayMetadata =
          LayoutModelTransformations.toHighlightTrayMetadata(layoutMetadata!!)
        if (highlightTrayMetadata.highlightAlbums.isNotEmpty()) {
          // The adapter is stored on the holder and also set on its RecyclerView, so the holder
          // keeps a reference to the adapter currently shown.
          highlightTrayViewHolder.adapter =
              AlbumListAdapter(highlightTrayViewHolder.context,
                  highlightTrayMetadata.highlightAlbums,
                  highlightTrayViewHolder.highlightListener)
          highlightTrayViewHolder.recyclerView.adapter =
              highlightTrayViewHolder.adapter
          highlightTrayViewHolder.recyclerView.layoutManager =
            LinearLayoutManager(context,
              HORIZONTAL,
              false)
          highlightTrayViewHolder.shimmerView.visibility = GONE
        } else {
          highlightTrayViewHolder.shimmerView.visibility = VISIBLE
        }
      }
      WEB -> {
        val webViewHolder = holder as WebViewHolder
        val webMetadata = LayoutModelTransformations.toWebMetadata(layoutMetadata!!)
        // currentKey is the URL loaded below and the key used for heightCache.
        webViewHolder.currentKey = webMetadata.url

        // heightCache belongs to the WebViewHolder class rather than to any one holder, so any
        // holder showing the same URL reads the same stored height.
        val cache = WebViewHolder.heightCache
        val webView = webViewHolder.webView

        // When a height is stored for this URL, the WebView starts at that height instead of
        // wrapping its content. The layout params change only when the size differs, which avoids
        // a needless layout pass.
        if (cache.containsKey(webViewHolder.currentKey)) {
          val cachedHeight = cache[webViewHolder.currentKey]!!
          if (webView.height != cachedHeight) {
            val lp = webView.layoutParams
            lp.height = cachedHeight
            webView.layoutParams = lp
          }
        } else {
          if (webView.height != WRAP_CONTENT) {
            val lp = webView.layoutParams
            lp.height = WRAP_CONTENT
            webView.layoutParams = lp
          }
        }
        // The previous page is cleared first, so a reused holder does not show old content while
        // the new URL loads.
        webViewHolder.webView.clearView()
        // The extra JavaScript is set before loadUrl is called.
        webViewHolder.webView.setAdditionalJavascript(webMetadata.webViewJavascript)
        webViewHolder.webView.loadUrl(webViewHolder.currentKey!!)
      }
      LINK -> {
        val linkViewHolder = holder as MediaLinkViewHolder
        val linkMetadata = LayoutModelTransformations.toLinkMetadata(layoutMetadata!!)
        val linkListener = linkItemDelegate
        // Log an impression unless one was already logged for this link
        val linkId = linkMetadata.link.id
        if (!KinnLogger.hasLoggedImpression(linkId)) {
          val attributes = KinnLogger.baseAttributes(linkViewHolder.context)
          attributes["link_id"] = linkId
          KinnLogger.logEvent(linkViewHolder.context, "link_impression", attributes)
        }
        // A reused holder may still own the player from an earlier video bind. It is released here
        // before a new one can be built, so each holder owns at most one player.
        linkViewHolder.player?.release()
        linkViewHolder.player = null
        if (linkMetadata.link.media != null) {
          val media = linkMetadata.link.media!!
          // Clamping keeps the card between 0.8 and 16:9. A 1080×1920 portrait ratio of 0.5625
          // becomes 0.8, and 4000×1000 becomes 1.7777778. A height of 0 gives Infinity, which also
          // becomes 1.7777778.
          val mediaAspectRatio =
              (media.metadata.width.toFloat() / media.metadata.height)
                  .coerceIn(0.8f, 1.7777778f)
          // For example, a screen width of 1080 with padding 16 gives 1048, and 1048 / 1.7777778
          // gives a height of 589.
          val targetViewWidth = linkViewHolder.screenWidth - linkViewHolder.padding * 2
          val targetViewHeight = (targetViewWidth / mediaAspectRatio).toInt()
          // Layout params are reassigned only when the size changes, so rebinding a card of the
          // same size triggers no extra layout request.
          if (linkViewHolder.mediaLinkContainer.width != targetViewWidth ||
              linkViewHolder.mediaLinkContainer.height != targetViewHeight) {
            val lp = linkViewHolder.mediaLinkContainer.layoutParams
            lp.width = targetViewWidth
            lp.height = targetViewHeight
            linkViewHolder.mediaLinkContainer.layoutParams = lp
          }
          linkViewHolder.mediaLinkContainer.setOnClickListener(
              MediaLinkClickListener(
                  linkMetadata,
                  linkListener)
          )
          // PHOTO loads the image itself at the target size. VIDEO loads a cover image into the
          // same view and also shows a looping, muted player on top of it.
          when (media.type) {
            MediaType.PHOTO  -> {
              Glide.with(linkViewHolder.context)
                  .load(media.metadata.url)
                  .override(targetViewWidth, targetViewHeight)
                  .into(linkViewHolder.coverPhoto)
              linkViewHolder.coverPhoto.visibility = VISIBLE
              linkViewHolder.coverVideo.visibility = GONE
            }
            MediaType.VIDEO -> {
              Glide.with(linkViewHolder.context)
                  .load(media.metadata.coverImageUrl)
                  .override(targetViewWidth, targetViewHeight)
                  .into(linkViewHolder.coverPhoto)
              // ExoPlayer defaults playWhenReady to false and this code never sets it, so
              // prepare() only buffers the media here. The holder keeps the player so that a later
              // bind or onViewRecycled can release it.
              val player = ExoPlayer.Builder(linkViewHolder.context).build()
              linkViewHolder.coverVideo.setPlayer(player)
              player.repeatMode = Player.REPEAT_MODE_ONE
              player.volume = 0f
              player.setMediaItem(MediaItem.fromUri(media.metadata.url))
              // MediaLinkCoverHider gets the holder, so it can change the holder's views when the
              // player reports events.
              player.addListener(MediaLinkCoverHider(linkViewHolder))
              player.prepare()
              linkViewHolder.player = player
              linkViewHolder.coverPhoto.visibility = VISIBLE
              linkViewHolder.coverVideo.visibility = VISIBLE
            }
            else -> {
            }
          }
          linkViewHolder.title.setNullableText(linkMetadata.link.title)
          linkViewHolder.title.setTextColor(ThemeColors.black())
          linkViewHolder.subtitle.setNullableText(linkMetadata.link.subtitle)
          linkViewHolder.subtitle.setTextColor(ThemeColors.black())
          // When the link has a CTA, its background is rebuilt on every bind from the current
          // ButtonStyles values. The corner radius there is in dp: 8 dp at a density of 2.625
          // gives 21 px.
          if (linkMetadata.link.cta != null) {
            linkViewHolder.cta.text = linkMetadata.link.cta!!.title
            linkViewHolder.cta.setTextColor(ThemeColors.black())
            val ctaView = linkViewHolder.cta
            val ctaContext = linkViewHolder.context
            val ctaBackground = GradientDrawable().apply {
              shape = GradientDrawable.RECTANGLE
              cornerRadius = Float.MAX_VALUE
              cornerRadius = TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP,
                  ButtonStyles.getCornerRadius().toFloat(),
                  ctaContext.resources.displayMetrics
              )
              setColor(ContextCompat.getColor(ctaContext, R.color.link_cta_background_color))
            }
            ctaView.background = ctaBackground
            // This when covers every ButtonTextStyle value, so adding a new style breaks
            // compilation here until the style is handled.
            linkViewHolder.cta.isAllCaps = when (ButtonStyles.textStyle.value) {
              ButtonTextStyle.UPPERCASE -> true
              ButtonTextStyle.SENTENCE_CASE -> false
            }
            // Caps the CTA at half the content width; 1048 px of content gives a maxWidth of 524.
            linkViewHolder.cta.maxWidth = (
                    (linkViewHolder.screenWidth - linkViewHolder.padding * 2)
                        * 0.5f
                    ).toInt()
            linkViewHolder.cta.visibility = VISIBLE
            linkViewHolder.ctaPadding.visibility = VISIBLE
          } else {
            linkViewHolder.cta.visibility = GONE
            linkViewHolder.ctaPadding.visibility = GONE
          }
          linkViewHolder.mediaLinkContainer.visibility = VISIBLE
          linkViewHolder.textLinkContainer.visibility = GONE
        } else {
          linkViewHolder.textLinkTitle.text = linkMetadata.link.title
          linkViewHolder.textLinkSubtitle.text = linkMetadata.link.subtitle
          linkViewHolder.textLinkCta.setNullableText(linkMetadata.link.cta?.title)
          linkViewHolder.textLinkCta.setOnClickListener(
              LinkCtaClickListener(linkMetadata, linkListener)
          )
          linkViewHolder.textLinkContainer.setOnClickListener(
              LinkCardClickListener(linkMetadata, linkListener)
          )
          linkViewHolder.mediaLinkContainer.visibility = GONE
          linkViewHolder.textLinkContainer.visibility = VISIBLE
        }
      }
      POLL -> {
        val pollViewHolder = holder as PollViewHolder
        val metadata = LayoutModelTransformations.toPollMetadata(layoutMetadata!!)
        val poll = metadata.poll
        // A cover image shows with flat edges: no elevation, no stroke and square corners. Without
        // a cover URL, the image view is hidden.
        if (poll.coverImageUrl != null) {
          pollViewHolder.coverImage.loadImage(poll.coverImageUrl!!,
              pollViewHolder.coverWidth,
              pollViewHolder.coverHeight)
          pollViewHolder.coverImage.elevation = 0f
          pollViewHolder.coverImage.strokeWidth = 0
          val shapeBuilder = pollViewHolder.coverImage.shapeAppearanceModel.toBuilder()
          shapeBuilder.setAllCornerSizes(0f)
          pollViewHolder.coverImage.shapeAppearanceModel = shapeBuilder.build()
          pollViewHolder.coverImage.visibility = VISIBLE
        } else {
          pollViewHolder.coverImage.visibility = GONE
        }
        // customResponsesEnabled is a nullable Boolean, so null counts as disabled. When enabled,
        // a blank PollOption is added to the poll model before its options are bound.
        if (poll.customResponsesEnabled == true) {
          poll.addOption(PollOption("", "", false, 0, null, true, true))
        }
        pollViewHolder.bindOptions(poll)
      }
      SUBSCRIPTION -> {
          val subscriptionViewHolder = holder as SubscriptionViewHolder
          val meta = LayoutModelTransformations.toSubscriptionMetadata(layoutMetadata!!)
          val delegate = subscriptionDelegate
          val container = subscriptionViewHolder.container
          val title = subscriptionViewHolder.title
          val subtitle = subscriptionViewHolder.subtitle
          val itemContainer = subscriptionViewHolder.itemContainer
          val thumbnailSize = subscriptionViewHolder.thumbnailSize
          val cta = subscriptionViewHolder.cta
          val ctx = subscriptionViewHolder.context
          // Bind header
          title.text = meta.title
          subtitle.text = meta.subtitle
          // Fill items
          itemContainer.removeAllViews()
          // Each row is inflated without being attached to the container, then added by addView.
          // Price and timestamp are colored white, and the thumbnail is a square of thumbnailSize
          // on each side.
          meta.items.forEach { item ->
            val row = LayoutInflater.from(ctx).inflate(
                R.layout.layout_subscription_item, itemContainer, false
            )
            row.findViewById<KinnTextView>(R.id.title).text = item.title
            row.findViewById<KinnTextView>(R.id.subtitle).apply {
              setTextColor(ThemeColors.white())
              text = item.price
            }
            row.findViewById<KinnTextView>(R.id.timestamp).apply {
              setTextColor(ThemeColors.white())
              text = item.timestamp
            }
            row.findViewById<KinnImageView>(R.id.thumbnail)
                .loadImage(item.imageUri, thumbnailSize, thumbnailSize)
            itemContainer.addView(row)
          }
          // The CTA and the whole card get separate listeners, both built from the same metadata
          // and delegate.
          cta.setOnClickListener(SubscriptionCtaClickListener(meta, delegate))
          container.setOnClickListener(SubscriptionCardClickListener(meta, delegate))
        }
      SECTION_TITLE -> {
        val titleViewHolder = holder as TitleViewHolder
        val metadata = LayoutModelTransformations.toSectionTitleMetadata(layoutMetadata!!)
        titleViewHolder.titleView.text = metadata.title
      }
      CAROUSEL -> {
        val carouselViewHolder = holder as CarouselViewHolder
        // Throws NullPointerException when the metadata has no carousel.
        val carousel = layoutMetadata!!.carousel!!
        carouselViewHolder.title.text = carousel.title
        carouselViewHolder.subtitle.text = carousel.subtitle
        // There is one progress bar per carousel item. A width of 0 with weight 1 splits the row
        // evenly, and the 4 px side margins (setMargins takes pixels) separate the bars.
        // A rebind first drops the bars and page callback of the previous bind.
        carouselViewHolder.progressBarContainer.removeAllViews()
        carouselViewHolder.progressBars.clear()
        // For example, three carousel items give three bars. Each bar takes a third of the row,
        // minus its 8 px of side margins.
        repeat(carousel.items.size) {
          val progressBar = ProgressBar(carouselViewHolder.container.context,
              null,
              android.R.attr.progressBarStyleHorizontal)
          val wgtLayoutParams = LinearLayout.LayoutParams(
              0,
              ViewGroup.LayoutParams.MATCH_PARENT,
              1.0f
          )
          wgtLayoutParams.setMargins(
              4,
              0,
              4,
              0
          )
          progressBar.layoutParams = wgtLayoutParams
          progressBar.progressDrawable = ContextCompat.getDrawable(
              carouselViewHolder.container.context,
              R.drawable.background_carousel_progress_bar
          )
          carouselViewHolder.progressBarContainer.addView(progressBar)
          carouselViewHolder.progressBars.add(progressBar)
        }
        // A new LinkAdapter is built on every bind from the current carousel's items.
        carouselViewHolder.viewPager.adapter =
            carouselViewHolder.LinkAdapter(carousel.items)
        carouselViewHolder.pageChangeListener?.let(carouselViewHolder.viewPager::unregisterOnPageChangeCallback)
        carouselViewHolder.viewPager.registerOnPageChangeCallback(
            CarouselPageChangeListener(carouselViewHolder, carousel)
        )
      }
      LOYALTY -> {
        val layoutItem = item as? LayoutItemLoyalty
        // When the item is not a LayoutItemLoyalty or has no metadata, the method returns and
        // leaves the holder as it was.
        val metadata = layoutItem?.metadata ?: return
        val loyaltyViewHolder = holder as LoyaltyViewHolder

        // --- text/labels ---
        loyaltyViewHolder.title.text = metadata.title
        loyaltyViewHolder.vipLabel.vipLevelText.text =
          metadata.vipTierMetadata?.currentTierMetadata
            ?.name
            ?.uppercase() ?: ""

        // --- tier progress bar ---
        metadata.vipTierMetadata.let { vip ->
          loyaltyViewHolder.tierProgressBar.tierProgressBar.max =
            vip?.currentTierMetadata?.pointsNeeded ?: 0

          loyaltyViewHolder.tierProgressBar.tierProgressBar.progress =
            vip?.currentTierMetadata?.pointsEarned ?: 0

          loyaltyViewHolder.tierProgressBar.currentTierNameLabel.text =
            vip?.currentTierMetadata?.name?.uppercase() ?: ""

          loyaltyViewHolder.tierProgressBar.currentTierScoreLabel.text =
            vip?.currentTierMetadata?.pointsEarned?.toString() ?: ""

          // The right-hand label shows the points needed for the next tier, not the points of the
          // current one.
          loyaltyViewHolder.tierProgressBar.nextTierScoreLabel.text =
            vip?.nextTierMetadata?.pointsNeeded?.toString() ?: ""
        }

        // --- points + click listener ---
        loyaltyViewHolder.pointsTitle.text =
          metadata.pointsCurrency.uppercase()

        loyaltyViewHolder.pointsLabel.text =
          metadata.pointsEarned.toString()

        // The redeem listener gets the loyalty metadata and the delegate from the constructor.
        loyaltyViewHolder.redeemButton.setOnClickListener(
          LoyaltyClickListener(metadata, loyaltyItemDelegate)
        )
      }
    }
  }

  /**
   * The when covers every LayoutType, and each case must build the same holder class that
   * onBindViewHolder casts to for that type. Layouts are inflated with attachToRoot set to false,
   * because RecyclerView attaches the views itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup,
      viewType: Int
  ): RecyclerView.ViewHolder {
    return when (LayoutType.fromViewType(viewType)) {
      // UNKNOWN gets a bare View, so unrecognized items take up no visible content.
      UNKNOWN -> EmptyViewHolder(View(context))
      SPINNER -> LoadingViewHolder.Factory.create(context, parent)
      SHIMMER -> SpacerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_shimmer, parent, false))
      NAVIGATION_HEADER -> NavigationViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_navigation_header, parent, false), navigationHeaderDelegate)
      RECENTLY_VIEWED_TRAY -> RecentlyViewedViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_recently_viewed_tray, parent, false), recoProductsTrayDelegate)
      HIGHLIGHT_TRAY -> HighlightTrayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_highlight_tray, parent, false), highlightTrayDelegate)
      WEB -> WebViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_web,  parent, false))
      LINK -> MediaLinkViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_link, parent, false))
      POLL -> PollViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_poll,  parent, false), pollItemDelegate)
      SUBSCRIPTION -> SubscriptionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_subscription, parent, false))
      SECTION_TITLE -> TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_section_title, parent, false))
      CAROUSEL -> CarouselViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_carousel, parent, false),
          carouselItemDelegate)
      LOYALTY -> LoyaltyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_loyalty, parent, false))
    }
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    // Holders that implement ResultCallback get onFailure (resume) when attached and onSuccess
    // (pause) when detached, and the pair keeps attachedHolders in step with what is on screen.
    if (holder is ResultCallback) {
      holder.onFailure()
      attachedHolders.add(holder)
    }
  }

  /**
   * This undoes onViewAttachedToWindow for the same holder, so a holder is in attachedHolders only
   * between its attach and detach.
   */
  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    if (holder is ResultCallback) {
      holder.onSuccess()
      attachedHolders.remove(holder)
    }
  }

  /**
   * Releasing here frees the player's resources when a holder leaves the pool. Setting the field
   * to null matches the release-and-null step at the start of a LINK bind, so a player is never
   * released twice.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    if (holder is MediaLinkViewHolder) {
      holder.player?.release()
      holder.player = null
    }
    // A carousel's page players and timer go with it.
    if (holder is CarouselViewHolder) {
      // Every page player is released before the map is cleared. The scope is nullable, so it is
      // cancelled only when the holder has one.
      holder.players.values.forEach { it.release() }
      holder.players.clear()
      holder.scope?.cancel()
    }
  }
}
