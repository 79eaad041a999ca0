/*
 * Lists download states, each paired with a fixed integer code from -1 to 8.
 */
package com.synerix.android.downloads.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class DownloadStatus(val value: Int) {

    STATE_OTHER(-1),
    STATE_FAIL(0),
    DOWNLOAD_COMPLETE(1),
    STATE_STOP(2),

    STATE_WAIT(3),

    STATE_RUNNING(4),
    STATE_PRE(5),
    STATE_POST_PRE(6),

    STATE_CANCEL(7),

    ALL_COMPLETE(8)
}
