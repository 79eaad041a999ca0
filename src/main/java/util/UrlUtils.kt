package util

import android.net.Uri
import java.util.regex.Pattern

object UrlUtils {

    /** A Pinterest link anywhere in a text: pin.it short links and pinterest.<tld> pages. */
    val pinterestPattern: Pattern =
        Pattern.compile("https?://([\\w-]+\\.)*(pin\\.it|pinterest\\.[a-z.]+)(/\\S*)?", Pattern.CASE_INSENSITIVE)

    /** Whether [url] itself is on pin.it or a pinterest.<tld> host. */
    fun isPinterestUrl(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host?.lowercase() } ?: return false
        return host == "pin.it" || host.split('.').dropLast(1).contains("pinterest")
    }
}
