/*
 * Robolectric tests for the downloads list screen, which `NovaDownloader` fills from rows in the
 * `media_info` table. Setup empties both the table and the downloader's static task list, so each
 * test starts from nothing. Rows are then inserted with raw SQL, and files of known sizes are
 * written beside them. Each test opens the activity, idles the main looper so the load reaches the
 * adapter, and then checks the adapter items, the visible text, deletion results or scrolling.
 */
package com.synerix.android.tiktok.ui.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.downloads.NovaDownloader
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.bean.NovaTask
import com.synerix.android.downloads.db.MediaInfoDatabase
import com.synerix.android.testing.ScreenReader
import listing.PinterestListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PinterestListActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the DAO is fetched from the database holder again on every use.
     */
    private val dao get() = MediaInfoDatabase.holder.get(app).mediaInfoDao()

    @Before
    fun emptyStore() {
        // `getAll` may return null, in which case nothing is deleted.
        dao.getAll()?.forEach { dao.deleteById(it.id) }
        // `allTaskList` is static, so tasks from an earlier test would survive here unless cleared
        // and announced with `notifyListChanged`.
        NovaDownloader.allTaskList.clear()
        NovaDownloader.notifyListChanged()
    }

    /**
     * Writes `size` zero bytes and returns the path, so sizes shown later equal `size`; for
     * example, 50 gives "50 B".
     */
    private fun file(name: String, size: Int) = File(app.filesDir, name).apply { writeBytes(ByteArray(size)) }.path

    /**
     * Binds the nine arguments to the placeholders in order; the other columns take the fixed
     * literals written in the SQL.
     */
    private fun row(id: Long, name: String, local: String?, image: Boolean = false, merged: String? = null, videoId: Long = 0) =
        MediaInfoDatabase.holder.get(app).openHelper.writableDatabase.execSQL(
            "INSERT INTO media_info (a, b, c, d, e, f, g, h, i, j, k, l, m) VALUES (?, ?, ?, ?, ?, 0, '', ?, ?, NULL, ?, 0, ?)",
            arrayOf<Any?>(id, "https://pin.test/$id", "[\"https://cdn.test/$id\"]", local, name, "https://pin.test", if (image) 1 else 0, merged, videoId)
        )

    private fun open(): PinterestListActivity {
        val activity = Robolectric.buildActivity(PinterestListActivity::class.java).setup().get()
        // Idles the main looper so that work posted during setup has reached the adapter before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private val PinterestListActivity.adapter get() = binding.rvList.adapter as PinterestListAdapter

    @Test
    fun fetchAllShowsTopLevelTasksNewestFirst() {
        row(1, "video", file("video.mp4", 100), merged = file("merged.mp4", 150))
        row(2, "audio", file("audio.m4a", 40), videoId = 1)
        row(3, "image", file("image.jpg", 50), image = true)
        // A row with no name and no local file must not become an item.
        row(4, "", null)
        val activity = open()
        val items = activity.adapter.items
        // Row 2 is an audio row linked by `videoId` to row 1, so it is attached as row 1's
        // `audioTask` rather than listed. That leaves ids 3 and 1, higher id first.
        assertEquals(listOf(3L, 1L), items.map { it.taskId })
        assertEquals(DownloadStatus.ALL_COMPLETE.value, items[0].status)
        assertEquals(50L, items[0].totalSize)
        assertTrue(items[1].mergeSuccess)
        // With a merged file present, progress is the merged file's 150 bytes, not the 100 of the
        // video file.
        assertEquals(150L, items[1].bytesSoFar)
        assertEquals(2L, items[1].audioTask?.taskId)
        assertTrue(NovaDownloader.hasPinTasks())
        val texts = ScreenReader.texts(activity.window.decorView)
        assertTrue(texts.containsAll(listOf("image", "video", "Completed · 50 B")))
        assertEquals(View.GONE, activity.binding.emptyView.visibility)
    }

    @Test
    fun deleteRemovesTasksRowsAndFilesThenReminds() {
        val video = file("video.mp4", 100)
        val audio = file("audio.m4a", 40)
        row(1, "video", video, merged = file("merged.mp4", 150))
        row(2, "audio", audio, videoId = 1)
        row(3, "image", file("image.jpg", 50), image = true)
        val activity = open()
        val task = activity.adapter.items.first { it.taskId == 1L }
        // The adapter drops the task at once, while the database rows and files are removed off
        // the main thread.
        NovaDownloader.delete(listOf(task))
        assertEquals(listOf(3L), activity.adapter.items.map { it.taskId })
        // Gives the reminder up to 100 rounds of 20 ms each, idling the main looper between them.
        repeat(100) {
            if (NovaDownloader.removeTaskReminder.value != null) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(task), NovaDownloader.removeTaskReminder.value)
        assertEquals(listOf(3L), dao.getAll()!!.map { it.id })
        // Deleting the video task also deletes its linked audio file.
        assertFalse(File(video).exists())
        assertFalse(File(audio).exists())
    }

    @Test
    fun itemChangeRefreshesOnlyAKnownRow() {
        row(1, "one", null)
        row(2, "two", null)
        val activity = open()
        val changed = mutableListOf<Int>()
        activity.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changed += positionStart }
        })
        // Only a task already in the list produces a change notification, at its position 1. A
        // fresh `NovaTask()` produces none.
        NovaDownloader.notifyItemChanged(activity.adapter.items[1])
        NovaDownloader.notifyItemChanged(NovaTask())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1), changed)
    }

    @Test
    fun emptyDatabaseShowsTheEmptyView() {
        val activity = open()
        assertEquals(0, activity.adapter.itemCount)
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        assertTrue(ScreenReader.texts(activity.window.decorView).contains("No downloads yet"))
    }

    @Test
    fun topButtonScrollsToTheTop() {
        (1L..12L).forEach { row(it, "task $it", null) }
        val activity = open()
        val list = activity.binding.rvList
        list.scrollToPosition(11)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = list.layoutManager as LinearLayoutManager
        assertTrue(manager.findFirstVisibleItemPosition() > 0)
        activity.binding.topButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, manager.findFirstVisibleItemPosition())
        assertNotNull(list.adapter)
    }
}
