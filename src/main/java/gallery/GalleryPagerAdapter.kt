/*
 * Supplies one full-size ImageView page for each link in the GalleryInfo. Each bind loads that
 * link's url into the page with Glide and attaches the current onItemClickListener.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import media.GalleryInfo

/** ViewPager2 pages of a post: one full-screen image per LinkInfo; a tap goes to onItemClickListener. */
class GalleryPagerAdapter(private val info: GalleryInfo) : RecyclerView.Adapter<GalleryPagerAdapter.Holder>() {
    @JvmField
    var onItemClickListener: View.OnClickListener? = null

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun getItemCount() = info.linkInfos.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The listener is read at bind time, so a listener set after pages are bound reaches them
        // only once they bind again.
        holder.image.setOnClickListener(onItemClickListener)
        Glide.with(holder.image).load(info.linkInfos[position].url).into(holder.image)
    }
}
