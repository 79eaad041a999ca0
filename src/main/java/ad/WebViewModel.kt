package ad

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** State of SimpleWebActivity: the title of the loaded page. */
class WebViewModel : ViewModel() {
    val title = MutableStateFlow("")
}
