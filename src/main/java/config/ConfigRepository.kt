package config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import model.ConfigModel

/** The app config; no config server answers here, so it stays unset. */
object ConfigRepository {
    @JvmField
    val configData: LiveData<ConfigModel> = MutableLiveData()
}
