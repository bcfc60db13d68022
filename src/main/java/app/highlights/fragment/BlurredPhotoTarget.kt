/*
 * Glide target that puts a loaded photo into the highlight fragment and hides its spinner. It
 * blurs a copy into the background for landscape photos and hides that background otherwise. It
 * starts the autoplay animator once the photo is on screen.
 */
package app.highlights.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.network.BlurImageLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class BlurredPhotoTarget(
    private val fragment: PhotoHighlightFragment,
    private val photoView: ImageView,
    private val backgroundBlur: ImageView
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // A load can finish after the fragment is detached, and requireContext would then throw.
        if (fragment.isAdded.not()) return

        fragment.imageLoaded = true
        fragment.loadingSpinnerContainer.visibility = View.GONE

        photoView.setImageBitmap(bitmap)

        backgroundBlur.apply {
            if (fragment.isLandscape()) {
                BlurImageLoader.applyBlur(fragment.requireContext(), backgroundBlur, bitmap)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // If the fragment is paused here, onResume starts the animator later, because imageLoaded
        // has been set above.
        if (fragment.isResumed) {
            fragment.animator.start()
        }
    }
}
