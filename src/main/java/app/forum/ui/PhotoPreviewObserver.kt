/*
 * Observes the picked photo's URI and shows the photo with its remove button.
 */
package app.forum.ui

import android.net.Uri
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide

/**
 * The edit composer's photo preview (BindingObserver's composer case): the picked or posted photo
 * with its remove button, both hidden without a photo.
 */
class PhotoPreviewObserver(
    private val fragment: ForumEditComposerFragment,
    private val imageView: ImageView,
    private val removeButton: ImageView,
) : Observer<Uri?> {
    override fun onChanged(value: Uri?) {
        if (value != null) {
            // Glide loads only when there is a photo; a null leaves the old image in place, hidden
            // below.
            Glide.with(fragment.requireContext()).load(value).into(imageView)
        }
        imageView.isVisible = value != null
        // The remove button follows the preview, so it never shows without a photo.
        removeButton.isVisible = value != null
    }
}
