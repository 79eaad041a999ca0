package media

import com.synerix.android.downloads.db.LinkInfo
import parser.PostInfo

/** A post's images (one LinkInfo each) and the post they belong to. */
class GalleryInfo(@JvmField var linkInfos: List<LinkInfo> = emptyList(), @JvmField var postInfo: PostInfo? = null)
