package callback

import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** Receives, for [activity], the media urls its browser bridge finds. */
class UrlListener(private val activity: BrowserActivity)
