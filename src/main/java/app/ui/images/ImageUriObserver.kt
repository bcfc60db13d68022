/*
 * Loads each picked image Uri into the card's inner ImageView through Glide, cropped to fill it.
 */
package app.ui.images

import android.net.Uri
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.solverex.app.common.ui.KinnImageView

/**
 * Shows a picked image in the view; no image leaves the view as it is.
 */
class ImageUriObserver(private val imageView: KinnImageView) : Observer<Uri?> {
    override fun onChanged(value: Uri?) {
        value ?: return
        // The target is the inner ImageView, not the card itself.
        Glide.with(imageView.imageView).load(value).centerCrop().into(imageView.imageView)
    }
}
