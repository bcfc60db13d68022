package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView

class BlurImageLoader : p3.a_2 {

    companion object {
        /**
         * Replaces any drawable the image view held. Wrapping with the context's resources gives
         * the blurred bitmap that display's density.
         */
        fun applyBlur(context: Context, imageView: ImageView, bitmap: Bitmap) {
            View(context).apply { tag = "l" }
            var blurBitmapModel = ii.b_2().apply {
                c = 25
                d = 5
                a = bitmap.width
                b = bitmap.height
            }
            var drawable =
                BitmapDrawable(context.resources, ii.a_2.a(imageView.context, bitmap, blurBitmapModel))

            imageView.setImageDrawable(drawable)
        }
    }

    override fun a() {
    }
}
