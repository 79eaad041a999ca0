package task

import com.synerix.android.downloader.downloading.data.LoadingState
import java.io.File

/** One download: a url fetched into a file of the app's download folder. */
class MediaTask(val url: String) {
    /** The downloaded file (the stored record's localUri), once there is one. */
    var file: File? = null

    @Volatile
    var state = LoadingState.WAITING
    var totalSize = 0L
}
