/*
 * Hands each bitmap Glide loads to BlurImageLoader.applyBlur with the target ImageView and its
 * context. Clearing the load does nothing, so the view keeps what was last applied.
 */
package app.highlights.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.network.BlurImageLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class CoverImageTarget(private val imageView: ImageView) : CustomTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
        BlurImageLoader.applyBlur(imageView.context, imageView, bitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
