package app.support

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The drawable tinted with the colour value.
 */
fun createTintedDrawable(context: Context, @DrawableRes resId: Int, @ColorInt colorInt: Int): Drawable =
    AppDrawableUtils.createTintedDrawable(context, resId, null, colorInt, 2)
