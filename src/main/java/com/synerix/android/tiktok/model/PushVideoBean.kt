package com.synerix.android.tiktok.model

/** The pushed videos of the push video screen ("display_data", Gson). */
data class PushVideoBean(val videos: List<Video>?, val targetActivity: String?) {
    data class Video(
        val icon: String?,
        val author: String?,
        val authorUid: String?,
        val coverUrl: String?,
        val videoUrl: String?,
        val commentCount: String?,
        val likeCount: String?,
        val description: String?
    )
}
