// Stand-in for the ad network SDK (not served): what every ad kind shares. An ad "loads" on the main
// looper (an empty unit id fails), waits ready until shown, and shows as a solid block with the word "Ad".
package com.tradplus.ads.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

internal class AdSlot(var unitId: String?) {
    private val main = Handler(Looper.getMainLooper())
    private var ready = 0
    val isReady get() = ready > 0
    val info get() = TPAdInfo().also { it.tpAdUnitId = unitId }

    fun load(failed: (TPAdError) -> Unit, loaded: (TPAdInfo) -> Unit) {
        val unit = unitId
        main.post {
            if (unit.isNullOrEmpty()) failed(TPAdError(EMPTY_UNIT_ID, "ad unit id is empty"))
            else { ready++; AdCacheManager.add(unit, 1); loaded(info) }
        }
    }

    /** Takes one ready ad for a show, or null when none is ready. */
    fun take(): TPAdInfo? = if (ready == 0) null else { ready--; AdCacheManager.add(unitId!!, -1); info }

    /** Calls [tick] with the seconds left, once a second, then [done]. */
    fun countDown(seconds: Int, tick: (Int) -> Unit, done: () -> Unit) {
        for (s in seconds downTo 1) main.postDelayed({ tick(s) }, (seconds - s) * 1000L)
        main.postDelayed(done, seconds * 1000L)
    }

    fun destroy() {
        main.removeCallbacksAndMessages(null)
        unitId?.let { AdCacheManager.add(it, -ready) }
        ready = 0
    }

    companion object {
        const val EMPTY_UNIT_ID = 1
        const val SPLASH_SECONDS = 5
        fun noneReady() = TPAdError(2, "no ad is ready")
    }
}

internal const val AD_COLOR = 0xFF3F51B5.toInt()

internal fun placeholderAd(context: Context) = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(AD_COLOR)
    minHeight = (50 * resources.displayMetrics.density).toInt()
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** Covers [activity] with the placeholder ad until it is tapped, then calls [closed]. */
internal fun showFullScreen(activity: Activity, closed: () -> Unit) {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    val ad = placeholderAd(activity)
    ad.setOnClickListener { content.removeView(ad); closed() }
    content.addView(ad, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

/** Fills a native ad layout: "Ad" in its empty texts, the ad colour in its images. */
internal fun fillNative(view: View?) {
    when (view) {
        is ImageView -> view.setImageDrawable(ColorDrawable(AD_COLOR))
        is TextView -> if (view.text.isEmpty()) view.text = "Ad"
        is ViewGroup -> for (i in 0 until view.childCount) fillNative(view.getChildAt(i))
    }
}
