// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package util

object DailyCounter {
    fun increase(key: String) {}
}
