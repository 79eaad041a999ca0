package va

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Publishes a value to LiveData from any thread. */
object LiveDataPublisher {
    fun <T> publish(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }
}
