package common

import adconfig.AdConfigs

/** Whether the screens count the ads they meet ("block_ad_times"): a remote switch. */
object AdCounter {
    @JvmStatic
    fun isCountingEnabled() = AdConfigs.remote.optBoolean("block_ad_counting", true)
}
