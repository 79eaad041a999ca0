package li

/** One entry of the share/tool list: its kind, a local icon and text, or a remote icon and name. */
data class ToolItem(val type: ToolItemType, val iconRes: Int, val textRes: Int, val iconUrl: String?, val name: String?)
