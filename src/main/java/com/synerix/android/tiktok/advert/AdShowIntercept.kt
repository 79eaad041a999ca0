/*
 * Decides whether an ad may be shown, returning true to block it. Every ad is blocked for VIP
 * users. Otherwise per-placement show flags are read from a JSON config in shared preferences into
 * adShowList on first use, then matched either by ad id or by placement name. App-open ads get
 * extra blocking based on a flag, the cache and the current page. If parsing fails, adShowList
 * stays null, so parsing is retried on every call and the list checks block nothing.
 */
package com.synerix.android.tiktok.advert

import androidx.annotation.Keep
import com.synerix.android.appcontext.AppContextHolder
import com.synerix.android.tiktok.advert.ui.FamilyScreenAdActivity
import com.synerix.android.tiktok.advert.ui.TtdNativeIntAdActivity
import com.synerix.android.tiktok.floating.PermissionGuideActivity
import com.synerix.android.tiktok.floating.PurchaseTransparentActivity
import com.synerix.android.tiktok.ui.activity.ShareLandingActivity
import com.synerix.android.tiktok.ui.startup.StartupActivity
import fg.SpHelper
import i9.AdCache
import k9.AdType
import org.json.JSONObject
import p9.AdInterceptor
import pe.VipChecker
import vu.Logger

class AdShowIntercept : AdInterceptor {
    @Keep
    data class AdShowBean(
        val adId: String?,
        val placement: String,
        var isShow: Boolean = true,
    )

    @Keep
    data class FullScreenAdConfig(
        val dailyTimes: Int?,
        val interval: Int?,
        val timeoutSeconds: Int?,
        val adType: String?,
        val delayShowAd: Boolean?,
    )

    @Keep
    data class NativeIntAdConfig(
        val timing: Int?,
        val canClose: Boolean?,
        val autoClose: Boolean?,
        val customImage: String?,
        val productId: String?,
    )

    private var appOpenConfig: FullScreenAdConfig? = null
    private var interstitialConfig: FullScreenAdConfig? = null
    private var splashConfig: FullScreenAdConfig? = null
    private var exitConfig: FullScreenAdConfig? = null
    private var nativeIntConfig: NativeIntAdConfig? = null

    /**
     * Null means the config has not been parsed successfully yet. After a successful parse it is
     * never rebuilt.
     */
    private var adShowList: ArrayList<AdShowBean>? = null

    /**
     * 已有可用开屏广告时，在这些页面上拦截开屏广告展示
     */
    private val openAdBlockedPages by lazy {
        listOf(
            StartupActivity::class.java.name,
            ShareLandingActivity::class.java.name,
            TtdNativeIntAdActivity::class.java.name,
            FamilyScreenAdActivity::class.java.name,
            PurchaseTransparentActivity::class.java.name,
            PermissionGuideActivity::class.java.name
        )
    }

    override fun shouldIntercept(
        adId: String?,
        adType: AdType,
        placement: String,
        isAdByPlacement: Boolean
    ): Boolean {
        // Checked before parsing, so VIP users never trigger a preference read.
        if (VipChecker.isVip()) return true

        if (adShowList == null) {
            parseAdShowConfig()
        }

        if (!isAdByPlacement) {
            // The id path blocks only when every entry with this id is hidden. An entry with
            // isShow true ends the loop as a pass. For example, if bannerId has BannerHome=false
            // and BannerExit=true, the ad is not blocked.
            var isIntercept = false
            adShowList?.let { list ->
                for (it in list) {
                    if (it.adId == adId) {
                        if (it.isShow) {
                            isIntercept = false
                            break
                        } else {
                            isIntercept = true
                        }
                    }
                }
            }
            if (!isIntercept) {
                // An app-open ad that passed the list check is still blocked unless
                // AdIdProvider.isSkipOpenAd is true or the placement is OpenInterstitialAd.
                if (adType == AdType.AppOpen
                    && !AdIdProvider.isSkipOpenAd
                    && placement != "OpenInterstitialAd"
                ) {
                    isIntercept = true
                }
            }
            Logger.d { "isInterceptShow: isIntercept= $isIntercept, adId=$adId, adType=$adType, placement=$placement" }
            return isIntercept
        }

        return interceptByPlacement(adType, placement)
    }

    private fun interceptByPlacement(adType: AdType, placement: String): Boolean {
        var isIntercept = false
        // The loop does not break, so the last matching entry in list order decides. An exact
        // placement match can override a RewardAd wildcard match only when it comes later in the
        // list.
        adShowList?.let { list ->
            for (it in list) {
                if (it.placement == "RewardAd"
                    && placement.contains("Reward")
                ) {
                    // 配置中的 RewardAd 对应所有包含 Reward 的 placement
                    isIntercept = !it.isShow
                }
                if (it.placement == placement) {
                    isIntercept = !it.isShow
                }
            }
        }
        if (!isIntercept) {
            if (adType == AdType.AppOpen) {
                // An app-open ad passes only when getAd(true) returns an ad and the current page
                // is not in openAdBlockedPages. OpenInterstitialAd is never blocked here.
                val adview = AdCache.getAd(true)
                // 已有可用开屏广告时，仅在指定页面上拦截
                if (adview == null || pageInterceptReport(placement)) {
                    if (placement != "OpenInterstitialAd") {
                        isIntercept = true
                    }
                }
            }
        }
        Logger.d { "isInterceptShow: isIntercept: $isIntercept, adType=$adType, placement: $placement" }
        return isIntercept
    }

    private fun pageInterceptReport(placement: String): Boolean {
        // With no current activity the name is empty, which matches no listed page, so the result
        // is false.
        val currentActivity = AppContextHolder.currentActivity?.get()
        val id = currentActivity?.javaClass?.name ?: ""
        if (!openAdBlockedPages.contains(id)) {
            return false
        }
        return true
    }

    private fun parseAdShowConfig() {
        if (adShowList != null) return
        // If the stored text is not a valid JSON object, the constructor throws, and the catch
        // leaves adShowList null.
        val configStr = SpHelper.getString("advert_show_config", "")
        try {
            val json = JSONObject(configStr)
            // BannerValbeFen is listed under both banner ids, so its flag affects both in the
            // id-based check.
            val allList = arrayOf(
                AdShowBean(AdIdProvider.bannerId(), "BannerHome"),
                AdShowBean(AdIdProvider.bannerId(), "BannerRecommend"),
                AdShowBean(AdIdProvider.bannerId(), "BannerExit"),
                AdShowBean(AdIdProvider.bannerId(), "BannerValbeFen"),

                AdShowBean(AdIdProvider.bannerIdAlt(), "BannerDownload"),
                AdShowBean(AdIdProvider.bannerIdAlt(), "BannerPlayer"),
                AdShowBean(AdIdProvider.bannerIdAlt(), "BannerValbeFen"),

                AdShowBean(AdIdProvider.nativeId(), "NativeExit"),
                AdShowBean(AdIdProvider.nativeId(), "NativePlayer"),
                AdShowBean(AdIdProvider.nativeId(), "NativeHistory"),

                AdShowBean(AdIdProvider.interstitialId(), "InterstitialDownload"),
                AdShowBean(AdIdProvider.interstitialId(), "InterstitialBack"),

                AdShowBean(AdIdProvider.rewardId(), "RewardAd"),

                AdShowBean(AdIdProvider.openId(), "OpenAd"),
                AdShowBean(AdIdProvider.openInterstitialId(), "OpenInterstitialAd"),

                AdShowBean(AdIdProvider.nativeId(), "NativeIntBatchBack"),
            )
            allList.forEach {
                // For example, BannerHome reads key isUseBannerHome. optBoolean gives false for a
                // missing key, so a placement absent from the config is hidden.
                val key = "isUse${it.placement}"
                it.isShow = json.optBoolean(key)
            }
            // The list is assigned only after every flag is set, so a partly parsed list is never
            // seen.
            adShowList = ArrayList(allList.toList())
            Logger.d { "parseAdShowConfig: useList: $adShowList" }
        } catch (e: Exception) {
            // The error is only printed, and the next shouldIntercept call parses again.
            e.printStackTrace()
        }
    }
}
