/*
 * A sheet that, once its view exists, loads the image from its URL argument into the photo view.
 */
package app.photo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.forum.ui.MultiActionClickListener
import app.sheet.ExpandedSheetFragment
import com.bumptech.glide.Glide
import com.solverex.app.R

/** Shows one photo, given by its URL, full screen; the close button dismisses it. */
class PhotoViewerFragment : ExpandedSheetFragment(R.layout.fragment_photo_viewer) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties the load to this fragment's lifecycle; requireArguments throws if
        // the fragment was created without arguments.
        Glide.with(this).load(requireArguments().getString("URL")).into(view.findViewById<ImageView>(R.id.photo))
        view.findViewById<View>(R.id.close_button).setOnClickListener(MultiActionClickListener(2, this))
    }
}
