/*
 * Adds a centre-cropping ImageView that fills the card and loads URLs into it through Glide,
 * resizing each request to the given width and height before cropping.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

/**
 * A card holding one image, loaded by URL at a fixed size.
 */
class KinnImageView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        // Removes the card's elevation shadow so that only the image shows.
        cardElevation = 0f
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * load is the same call as loadImage under a shorter name, and it takes the same nullable url
     * and pixel size.
     */
    fun load(url: String?, width: Int, height: Int) = loadImage(url, width, height)

    fun loadImage(url: String?, width: Int, height: Int) {
        Glide.with(imageView)
            .load(url)
            .override(width, height)
            .centerCrop()
            .into(imageView)
    }
}
