package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The browser screen's state: true while a found video is being parsed. */
class BrowserViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
