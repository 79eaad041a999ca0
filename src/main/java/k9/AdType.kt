package k9

/** The ad formats the app's ad layer shows. */
enum class AdType { AppOpen, Banner, Native, Interstitial, Reward }
