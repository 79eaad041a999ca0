package li

/** Kinds of entry in the share/tool list. */
enum class ToolItemType { REPOST_TO_APP }
