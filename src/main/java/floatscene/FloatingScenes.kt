package floatscene

/** The scenes the floating guide is counted for (VIP, trial, free). */
enum class FloatingScenes { VIP, TRIAL, FREE }
