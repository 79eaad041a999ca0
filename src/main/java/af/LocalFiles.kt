/*
 * Content uris are answered by asking the content resolver for their size column; file urls and
 * plain paths go through java.io.File.
 */
package af

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.URLUtil
import java.io.File

/** Tells whether a file path, file:// or content:// uri exists and its size. */
object LocalFiles {

    class Info(val exists: Boolean, val size: Long)

    fun info(context: Context, uri: String?): Info? {
        if (uri.isNullOrEmpty()) return null
        if (URLUtil.isContentUrl(uri)) {
            return runCatching {
                context.contentResolver.query(Uri.parse(uri), arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                    // A row means the provider knows the item; no row gives not-existing with size
                    // 0; a thrown query error or a null cursor yields null.
                    if (it.moveToFirst()) Info(true, it.getLong(0)) else Info(false, 0L)
                }
            }.getOrNull()
        }
        val path = (if (URLUtil.isFileUrl(uri)) Uri.parse(uri).path else uri) ?: return null
        val file = File(path)
        return Info(file.exists(), file.length())
    }
}
