/*
 * Inflates the preview_top_bar layout into itself and lets the screen attach handlers to its back
 * and share views.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import databinding.PreviewTopBarBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** A preview's top bar: back, the ad icon place (flAd) and share. */
class PreviewTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Inflating with this as parent attaches the layout at once, and the binding then finds the
     * views inside it.
     */
    val binding = PreviewTopBarBinding(inflate(context, R.layout.preview_top_bar, this))

    /**
     * Each setter replaces any earlier click handler on that view.
     */
    fun setIvBackCallback(callback: () -> Unit) = binding.ivBack.setOnClickListener { callback() }

    fun setShareViewClickCallback(listener: View.OnClickListener) = binding.ivShare.setOnClickListener(listener)
}
