/*
 * Binds the Pinterest list views and keeps the empty view in step with the view model's showEmpty
 * observable. setViewModel moves the callback from the old model to the new one and then redraws.
 */
package databinding

import android.view.View
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import viewmodel.PinterestListViewModel

/** Binding of activity_pinterest_list: the empty view follows viewModel.showEmpty. */
class ActivityPinterestListBinding(root: View) : HandWrittenBinding(root) {
    @JvmField
    val topButton: View = root.findViewById(R.id.topButton)
    @JvmField
    val rvList: RecyclerView = root.findViewById(R.id.rvList)
    @JvmField
    val emptyView: View = root.findViewById(R.id.emptyView)
    /**
     * Assigning this field directly skips the callback hookup that setViewModel performs.
     */
    @JvmField
    var viewModel: PinterestListViewModel? = null

    /**
     * A single callback instance, so the same object can later be removed from the old observable.
     */
    private val showEmptyChanged = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = executeBindings()
    }

    fun setViewModel(viewModel: PinterestListViewModel?) {
        // Unhooks the old model first, so it no longer drives this view.
        this.viewModel?.showEmpty?.removeOnPropertyChangedCallback(showEmptyChanged)
        this.viewModel = viewModel
        viewModel?.showEmpty?.addOnPropertyChangedCallback(showEmptyChanged)
        executeBindings()
    }

    override fun executeBindings() {
        // The view is shown only when showEmpty is true. A null model or null value hides it.
        emptyView.visibility = if (viewModel?.showEmpty?.get() == true) View.VISIBLE else View.GONE
    }
}
