package pb

import com.google.gson.Gson

/** The app's shared Gson instance. */
object b_2 {
    @JvmField
    val a_6: Lazy<Gson> = lazy { Gson() }
}
