package billing

import pe.VipChecker

object VipGuideRules {
    /** The VIP guide follows a back interstitial that was shown, for users who are not VIP. */
    @JvmStatic
    fun shouldShow(adShown: Boolean) = adShown && !VipChecker.isVip()
}
