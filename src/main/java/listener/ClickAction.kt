package listener

import android.content.Context
import android.view.View
import android.widget.TextView

/** Click listeners shared by the screens: [which] picks the action, [owner] and [target] are its objects. */
class ClickAction(private val which: Int, private val owner: Any, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            // Developer screen: switches the saved debug ad source (TopOn <-> TradPlus) and relabels.
            1 -> {
                val sp = (owner as Context).getSharedPreferences("common_sp", Context.MODE_PRIVATE)
                val next = if (sp.getString("debug_ad_source", "TopOn") == "TopOn") "TradPlus" else "TopOn"
                sp.edit().putString("debug_ad_source", next).apply()
                (target as TextView).text = "当前广告源:$next,(点击可以切换),杀进程重启生效"
            }
        }
    }
}
