/*
 * Lets a user drag this RelativeLayout within its parent while a short touch still acts as a
 * click. On down it records the finger's raw screen position and the offset to the view's x and y,
 * scales the view to 1.1 and asks ancestors not to intercept. Moves place the view at finger plus
 * offset, clamped to the parent, and up or cancel restores scale 1. Move relies on offsets stored
 * at down.
 */
package com.synerix.android.tiktok.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import kotlin.math.abs
import logger.Logger

class MoveContainer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {

    /**
     * Raw screen coordinates from the down event, compared on up to tell a tap from a drag.
     */
    var downX = 0f

    var downY = 0f

    /**
     * Offsets from finger to view position at down; adding them to later raw coordinates keeps the
     * grab point under the finger.
     */
    var offsetX = 0f

    var offsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        Logger.debug { "onTouchEvent: event.action: ${event.action}" }
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                offsetX = x - downX
                offsetY = y - downY
                setProgressScale(1.1f)
                // Asks ancestors not to intercept the rest of this gesture, so a scrolling parent
                // cannot take over the drag.
                requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val maxW = width.toFloat()
                val maxH = height.toFloat()
                // These locals shadow the fields and act as lower bounds taken from the margins.
                val offsetX = lp.leftMargin + (maxW - width)/2f
                val offsetY = lp.topMargin + (maxH - height)/2f
                val parent = parent as View
                val parentWidth = parent.width
                val parentHeight = parent.height
                // Keep the view inside its parent's bounds
                val finalX = (event.rawX + this.offsetX).coerceAtLeast(offsetX)
                    .coerceAtMost(parentWidth - width - (maxW - width)/2f)
                val finalY = (event.rawY + this.offsetY).coerceAtLeast(offsetY)
                    .coerceAtMost(parentHeight - height - (maxH - height)/2f - 0)
                // A zero-duration animation moves the view to the clamped position at once.
                animate()
                    .x(finalX)
                    .y(finalY)
                    .setDuration(0)
                    .start()
            }
            MotionEvent.ACTION_UP -> {
                setProgressScale(1f)
                val rawX = event.rawX
                val rawY = event.rawY
                val moveX = rawX - downX
                val moveY = rawY - downY
                // Travel under 10 px on both axes counts as a tap: moving 6 px right and 3 down
                // clicks, while 12 px sideways does not.
                val result = if (abs(moveX) < 10f && abs(moveY) < 10f) {
                    Logger.debug {
                        "onTouchEvent: performClick"
                    }
                    performClick()
                } else {
                    true
                }
                return result
            }
            // Cancel only restores the scale and never clicks.
            MotionEvent.ACTION_CANCEL -> setProgressScale(1f)
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }

    fun setProgressScale(scale: Float) {
        scaleX = scale
        scaleY = scale
    }
}
