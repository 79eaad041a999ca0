/*
 * Checks the price beans built on billing SkuDetails: the Rupiah relabelling in VipSkuWrapBean,
 * and how DiscountSkuBean gets its title and prices.
 */
package com.synerix.android.tiktok.ui.vip

import com.android.billingclient.api.SkuDetails
import com.synerix.android.tiktok.ui.vip.discount.DiscountSkuBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipBeansTest {

    /**
     * Builds a SkuDetails from JSON with only productId, type and price, which is all the beans
     * read here.
     */
    private fun sku(id: String, price: String) = SkuDetails("""{"productId":"$id","type":"subs","price":"$price"}""")

    @Test
    fun rupiahPriceRewritesIdrLabels() {
        // A price starting with "Rp" rewrites the IDR prefix in both the equals label and the fake
        // original price.
        val rp = VipSkuWrapBean(sku("no_ads_weekly", "Rp 15.000"), true, SkuEqualsBean("IDR 2.100/day"), fakeOriginPrice = "IDR 30.000")
        assertEquals("Rp 2.100/day", rp.equalsValue?.placeholderContent)
        assertEquals("Rp 30.000", rp.fakeOriginPrice)
        // A dollar price leaves the IDR labels untouched.
        val usd = VipSkuWrapBean(sku("no_ads_weekly", "$1.99"), false, SkuEqualsBean("IDR 2.100/day"), fakeOriginPrice = "IDR 30.000")
        assertEquals("IDR 2.100/day", usd.equalsValue?.placeholderContent)
        assertEquals("IDR 30.000", usd.fakeOriginPrice)
    }

    @Test
    fun discountTitlesByProductId() {
        val bean = DiscountSkuBean(sku("no_ads_yearly", "$9.99"), sku("no_ads_weekly", "$1.99"), "50%")
        assertEquals("Yearly", bean.displaySkuTitle)
        assertEquals("$9.99", bean.targetPrice)
        assertEquals("$1.99", bean.diffPrice)
        // An unknown product id gives an empty title, and a null target sku gives an empty target
        // price.
        assertEquals("", DiscountSkuBean(sku("other", "$1"), null, "0%").displaySkuTitle)
        assertEquals("", DiscountSkuBean(null, null, "0%").targetPrice)
    }
}
