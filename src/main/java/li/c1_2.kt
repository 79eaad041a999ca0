package li

/** Kinds of entry in the share/tool list. */
enum class c1_2 { REPOST_TO_APP }
