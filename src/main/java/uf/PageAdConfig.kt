package uf

import ads.AdManager
import k9.AdType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The config of a page ad at [placement]: whether its slot shows (asked of the ad layer's gate on each call). */
class PageAdConfig(val placement: String) {
    private val shows = MutableStateFlow(false)

    fun showsAd(): StateFlow<Boolean> = shows.apply { value = !AdManager.intercepts(null, AdType.Banner, placement, true) }
}
