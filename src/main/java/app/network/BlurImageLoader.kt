/*
 * Blurs bitmap with the Blurry library at radius 25 and sampling factor 5, and puts the blurred
 * result into imageView.
 */
package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import jp.wasabeef.blurry.Blurry

class BlurImageLoader {

    companion object {
        fun applyBlur(context: Context, imageView: ImageView, bitmap: Bitmap) {
            View(context).apply { tag = "l" }
            Blurry.with(context).radius(25).sampling(5).from(bitmap).into(imageView)
        }
    }
}
