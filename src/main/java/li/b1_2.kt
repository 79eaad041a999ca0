package li

/** One entry of the share/tool list: its kind, a local icon and text, or a remote icon and name. */
data class b1_2(val type: c1_2, val iconRes: Int, val textRes: Int, val iconUrl: String?, val name: String?)
