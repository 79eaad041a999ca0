package remoteconfig

import com.synerix.android.tiktok.App
import org.json.JSONObject

/** The remote config values: no config server answers here, so the defaults shipped in assets/remote_config.json. */
object RemoteConfigs {
    private val shipped by lazy { JSONObject(App.context.assets.open("remote_config.json").reader().use { it.readText() }) }

    @JvmField
    val discountDialogEnabled = RemoteValue<Boolean>("discount_dialog_enabled")

    /** "min,max" days after first startup in which the discount dialog may show. */
    @JvmField
    val discountDialogDays = RemoteValue<String>("discount_dialog_days")

    /** One value: the fetched one once set, else the shipped default. */
    class RemoteValue<T : Any>(private val key: String) {
        var fetched: T? = null

        @Suppress("UNCHECKED_CAST")
        fun getValue(): T = fetched ?: shipped.get(key) as T
    }
}
