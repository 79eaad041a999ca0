/*
 * Checks MoveContainer's touch handling. In a 400x400 parent it scales up while pressed, follows a
 * drag but stays inside the parent, and treats a short press as a click.
 */
package com.synerix.android.tiktok.ui.view

import android.os.Looper
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoveContainerTest {

    @Test
    fun dragsWithinParentAndShortTapClicks() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val box = MoveContainer(parent.context, null)
        parent.addView(box, FrameLayout.LayoutParams(100, 100))
        parent.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 400)
        var clicks = 0
        box.setOnClickListener { clicks++ }
        // Feeds events straight into onTouchEvent, so no dispatch or touch-slop logic from the
        // parent takes part.
        fun touch(action: Int, x: Float, y: Float) = box.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

        touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        assertEquals(1.1f, box.scaleX)
        // x is clamped at 400 − 100 = 300, while y moves by the 70 px between the down point (50)
        // and the move point (120).
        touch(MotionEvent.ACTION_MOVE, 1000f, 120f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300f, box.x)
        assertEquals(70f, box.y)
        touch(MotionEvent.ACTION_UP, 1000f, 120f)
        assertEquals(1f, box.scaleX)
        // A press that included a drag produces no click on release.
        assertEquals(0, clicks)

        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        // A 5 px by 2 px shift between down and up still counts as a tap.
        touch(MotionEvent.ACTION_UP, 15f, 12f)
        assertEquals(1, clicks)
    }
}
