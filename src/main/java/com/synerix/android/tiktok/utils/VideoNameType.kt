/*
 * Defines three media kinds: video, audio and image.
 */
package com.synerix.android.tiktok.utils

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these constants.
 */
@Keep
enum class VideoNameType {
    VIDEO, AUDIO, IMAGE
}
