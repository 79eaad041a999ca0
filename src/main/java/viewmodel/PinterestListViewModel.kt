package viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.synerix.android.downloads.NovaDownloader
import com.synerix.android.downloads.bean.NovaTask
import java.util.concurrent.CopyOnWriteArrayList

/** The downloaded Pinterest tasks, as NovaDownloader publishes them. */
class PinterestListViewModel : ViewModel() {

    @JvmField
    val listData: LiveData<CopyOnWriteArrayList<NovaTask>> = NovaDownloader.updateAllData

    /** Empty until a non-empty list arrives. */
    @JvmField
    val showEmpty = ObservableField(true)

    init {
        NovaDownloader.fetchAll()
    }
}
