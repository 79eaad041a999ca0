/*
 * Tests the download beans: the Room list converter must round-trip HomeMediaItemInfo lists and
 * map null to null, and HomeTaskCardInfo must keep the fields given to create, report its kind
 * from the media type, and carry the loading type through clones.
 */
package com.synerix.android.downloads

import com.synerix.android.downloads.bean.HomeMediaItemInfo
import com.synerix.android.downloads.db.HomeTaskCardInfo
import com.synerix.android.downloads.db.HomeTaskListConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloadBeansTest {

    @Test
    fun converterRoundTripsTheList() {
        val converter = HomeTaskListConverter()
        val list = listOf(
            HomeMediaItemInfo("https://v.test/1", mediaDownloadUrl = "https://cdn.test/1.mp4", totalSize = 10),
            HomeMediaItemInfo("https://v.test/2", mediaType = "image", images = listOf("a.jpg", "b.jpg")),
        )
        // string2List returns a nullable list, so the round trip is asserted non-null here. Null
        // input is checked further below.
        val back = converter.string2List(converter.listToString(list))!!
        assertEquals(2, back.size)
        assertEquals("https://cdn.test/1.mp4", back[0].mediaDownloadUrl)
        assertEquals(10L, back[0].totalSize)
        assertEquals(listOf("a.jpg", "b.jpg"), back[1].images)
        // isMultiTask is not passed in, so it comes from the second item's other fields (the image
        // type and two images).
        assertTrue(back[1].isMultiTask)
        assertNull(converter.string2List(null))
    }

    @Test
    fun cardCreateCloneAndKinds() {
        val media = arrayListOf(HomeMediaItemInfo("u", mediaType = "video_no_water"))
        val card = HomeTaskCardInfo.create(sourceUrl = "u", userThumbnail = "thumb", userAvatarThumb = "avatar", mediaList = media)
        assertEquals("thumb", card.userThumbnail)
        assertEquals("avatar", card.userAvatarThumb)
        assertTrue(card.isVideo)
        assertFalse(card.isPhoto)
        // cloneData with an argument sets showLoadingType; without one, the clone keeps it. Both
        // clones share the same mediaList instance.
        val clone = card.cloneData("loading")
        assertEquals("loading", clone.showLoadingType)
        assertEquals("loading", clone.cloneData().showLoadingType)
        assertSame(media, clone.mediaList)
        // A default card, with no media, is not a video.
        assertFalse(HomeTaskCardInfo().isVideo)
    }
}
