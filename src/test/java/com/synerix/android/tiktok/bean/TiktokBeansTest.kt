/*
 * Checks the media beans behind the home cards: which item MediaOptionButtonModel keeps and which
 * options it offers, how HomeMediaItemInfo and HomeTaskCardInfo derive their task lists from
 * TaskRepository, and what HomeTaskCardInfo.create and cloneData copy. The task test serves files
 * from stubs/site through SiteServer and stops the server in finally, so a failed assertion does
 * not leave it running.
 */
package com.synerix.android.tiktok.bean

import com.synerix.android.downloader.socialappsupport.AppType
import com.synerix.android.tiktok.model.MediaOptionButtonModel
import localsite.SiteServer
import media.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.TaskRepository
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TiktokBeansTest {
    /**
     * Every item shares one page URL; only the type and the optional download URL vary.
     */
    private fun item(type: String, url: String? = null) = HomeMediaItemInfo("https://site.test/p", type, url)

    @Test
    fun mediaOptionsSlotByTypeAndPriority() {
        val model = MediaOptionButtonModel(showRingtonePop = true)
        // Before any item is bound, there is no wallpaper label.
        assertNull(model.wallpaperContent())
        // Bound in this order, the video item stays selected even after fhd_video arrives, while
        // mix_media, bound next, takes over.
        listOf("audio", "image_no_water", "video", "fhd_video").forEach { model.bindCardItemInfo(item(it)) }
        assertEquals("video", model.getMediaItem()!!.mediaType)
        assertEquals(R.string.text_set_wallpaper, model.wallpaperContent())
        // showRingtonePop from the constructor enables the ringtone pop; the wallpaper pop stays
        // off.
        assertTrue(model.couldShowRingtonePop())
        assertFalse(model.couldShowWallpaperPop())
        model.bindCardItemInfo(item("mix_media"))
        assertEquals("mix_media", model.getMediaItem()!!.mediaType)
    }

    @Test
    fun itemTasksComeFromTheRepository() {
        // Port 0 lets the server take any free port, which is read back from site.address.
        val site = SiteServer.start(File("stubs/site"), 0)
        val base = "http://127.0.0.1:${site.address.port}/media"
        try {
            val video = item("video", "$base/7001.mp4")
            assertFalse(video.isComplete())
            TaskRepository.download("$base/7001.mp4")
            // missing.png is requested as well, yet the video item still counts exactly one
            // shareable task.
            TaskRepository.download("$base/missing.png")
            assertTrue(video.isComplete() && video.shareTikTaskList.size == 1)
            val mix = item("mix_media").apply {
                medias = listOf(MediaItem("video", "$base/7001.mp4"), MediaItem("image", "$base/7002-1.png"))
                images = listOf("$base/missing.png")
            }
            // Of the URLs on this item, only 7001.mp4 and missing.png went through
            // TaskRepository.download; the item reports two tasks, of which one is shareable.
            assertEquals(2, mix.tikTaskList.size)
            assertEquals(1, mix.shareTikTaskList.size)
            val card = HomeTaskCardInfo.create("s", mediaList = arrayListOf(item("audio", "$base/missing.png"), video))
            // The card's shareable tasks equal the video item's; the audio item that points at
            // missing.png adds none.
            assertEquals(video.shareTikTaskList, card.getShareTaskList())
        } finally {
            site.stop(0)
        }
    }

    @Test
    fun cardCreateAndCloneCopyTheRightFields() {
        val card = HomeTaskCardInfo.create("s", userThumbnail = "thumb", userAvatarThumb = "avatar", musicAuthor = "a", musicCover = "c",
            mediaList = arrayListOf(item("image"), item("video")))
        assertEquals("avatar" to "thumb", card.userAvatarThumb to card.userThumbnail)
        assertEquals("a" to "c", card.musicAuthor to card.musicCover)
        // With no app type given, the card reports AppType.UNKNOWN.
        assertEquals(AppType.UNKNOWN, card.appType)
        // One image item and one video item make the card both photo and video, and since nothing
        // was downloaded it has no shareable task.
        assertTrue(card.isVideo() && card.isPhoto() && card.getShareTaskList().isEmpty())
        val copy = card.cloneData("loading")
        // The clone holds new media item objects that still compare equal to the originals.
        assertNotSame(card.mediaList!![0], copy.mediaList!![0])
        assertEquals(card.mediaList, copy.mediaList)
        assertEquals("loading", copy.showLoadingType)
        // Cloning without an argument keeps the loading type already set.
        assertEquals("loading", copy.cloneData().showLoadingType)
    }
}
