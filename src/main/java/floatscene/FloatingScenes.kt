// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package floatscene

enum class FloatingScenes { VIP, TRIAL, FREE }
