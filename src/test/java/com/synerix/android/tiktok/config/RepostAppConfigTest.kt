/*
 * Checks that RepostAppConfig is valid only when its icon is non-empty and its package is
 * installed, and how it converts into a repost tool item.
 */
package com.synerix.android.tiktok.config

import li.ToolItem
import li.ToolItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

@RunWith(RobolectricTestRunner::class)
class RepostAppConfigTest {

    @Test
    fun validOnlyWhenFilledAndInstalled() {
        // The test app's own package name is one that is certain to be installed.
        val installed = RuntimeEnvironment.getApplication().packageName
        assertTrue(RepostAppConfig("https://icon", "Repost", installed).isValid())
        assertFalse(RepostAppConfig("https://icon", "Repost", "com.example.missing").isValid())
        assertFalse(RepostAppConfig("", "Repost", installed).isValid())
        // Icon and name are carried over; the drawable is the small placeholder and the third
        // value is 0.
        assertEquals(
            ToolItem(ToolItemType.REPOST_TO_APP, R.drawable.ic_placeholder_small, 0, "https://icon", "Repost"),
            RepostAppConfig("https://icon", "Repost", installed).toToolItem()
        )
    }
}
