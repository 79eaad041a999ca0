/*
 * Loads a user's posts from the profile page in the background and publishes them together with
 * the url that was asked for. The page is fetched, the JSON inside its user-posts script tag is
 * parsed into RecommendItem entries, and each post's cover and url are made absolute against the
 * page url.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synerix.android.tiktok.parse.MediaParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class PostUser(val uniqueId: String?)
data class Post(val id: String?, val desc: String?, val cover: String?, val url: String?, val user: PostUser?)
data class RecommendItem(val originModel: Post?)
enum class MediaSource { CLIENT, SERVER }
class MediaListResult(val list: List<RecommendItem>, val source: MediaSource)

/** A user's other posts, read from the user's profile page. */
class MediaViewModel : ViewModel() {
    val currentUserId = MutableStateFlow<String?>(null)

    /** (the profile url asked for, its posts) */
    val mediaResult = MutableStateFlow<Pair<String?, MediaListResult>?>(null)

    fun loadUserMedia(url: String, userId: String?, cursor: String, cookie: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val base = url.toHttpUrlOrNull()
            val list = runCatching {
                // Any failure in this block ends in an empty list, not an error: no page, no
                // matching script tag, or JSON that does not parse.
                val page = MediaParser.fetch(url)!!
                val json = Regex("""<script id="user-posts" type="application/json">([\s\S]*?)</script>""").find(page)!!.groupValues[1]
                Gson().fromJson<List<RecommendItem>>(json, object : TypeToken<List<RecommendItem>>() {}.type).map {
                    val post = it.originModel
                    RecommendItem(post?.copy(cover = post.cover?.let { c -> base?.resolve(c)?.toString() }, url = post.url?.let { u -> base?.resolve(u)?.toString() }))
                }
            }.getOrDefault(emptyList())
            mediaResult.value = url to MediaListResult(list, MediaSource.CLIENT)
        }
    }
}
