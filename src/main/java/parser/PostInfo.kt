package parser

/** The author and text of a parsed post. */
class PostInfo(@JvmField var avatarUrl: String? = null, @JvmField var authorName: String? = null, @JvmField var description: String? = null)
