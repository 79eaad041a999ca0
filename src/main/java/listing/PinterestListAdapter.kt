/*
 * Shows download tasks as rows of name, status and thumbnail. setData copies a task list into
 * items and redraws every row, and each bind reads the task at its position.
 */
package listing

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.bean.NovaTask
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import java.util.concurrent.CopyOnWriteArrayList

/** One row per download task: thumbnail, name and status. */
class PinterestListAdapter : RecyclerView.Adapter<PinterestListAdapter.Holder>() {

    @JvmField
    val items = ArrayList<NovaTask>()

    /**
     * The tasks are copied, so later changes to the passed list show only after the next setData
     * call.
     */
    fun setData(list: CopyOnWriteArrayList<NovaTask>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val name: TextView = view.findViewById(R.id.tvName)
        val status: TextView = view.findViewById(R.id.tvStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pinterest_task, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = items[position]
        val context = holder.itemView.context
        holder.name.text = task.name
        // Only a status equal to ALL_COMPLETE shows the downloaded size, formatted as a short file
        // size. Any other status shows the incomplete text.
        holder.status.text = if (task.status == DownloadStatus.ALL_COMPLETE.value) {
            context.getString(R.string.task_complete, Formatter.formatShortFileSize(context, task.totalSize))
        } else {
            context.getString(R.string.task_incomplete)
        }
        // An image task shows its local file when localUri is set. A video task, or an image
        // without a local uri, falls back to thumbnailUrl.
        Glide.with(holder.thumbnail).load(task.localUri?.takeIf { task.img } ?: task.thumbnailUrl).into(holder.thumbnail)
    }
}
