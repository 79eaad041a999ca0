package parser

import util.RemoteConfig

/** The @handle of a link and the profile page of a handle on the site ("site_base_url"). */
object UserUrlParser {
    fun parseUserId(url: String?): String? = url?.let { Regex("/@([\\w.-]+)").find(it)?.groupValues?.get(1) }

    fun buildProfileUrl(userId: String) = RemoteConfig.getString("site_base_url").trimEnd('/') + "/@" + userId
}
