package pb

import com.google.gson.Gson

/** The app's shared Gson instance. */
object GsonHolder {
    @JvmField
    val gson: Lazy<Gson> = lazy { Gson() }
}
