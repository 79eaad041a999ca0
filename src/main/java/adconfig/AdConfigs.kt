package adconfig

import com.google.gson.Gson
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.advert.AdShowIntercept.FullScreenAdConfig
import fg.SpHelper
import org.json.JSONObject

/** The remote ad config: no config server answers here, so the defaults shipped in assets/ad_config.json. */
object AdConfigs {
    val remote by lazy { JSONObject(App.context.assets.open("ad_config.json").reader().use { it.readText() }) }

    val fullScreenAdConfig: FullScreenAdConfig? by lazy {
        remote.optJSONObject("full_screen_ad_config")?.let { Gson().fromJson(it.toString(), FullScreenAdConfig::class.java) }
    }

    /** Stores "advert_show_config" where AdShowIntercept reads it, unless one is stored (App calls it at start). */
    fun fetch() {
        if (SpHelper.getString("advert_show_config", "").isEmpty()) {
            SpHelper.putString("advert_show_config", remote.getJSONObject("advert_show_config").toString())
        }
    }
}
