/*
 * Shows a discount offer as a dialog fragment under one fixed tag, which lets the companion
 * dismiss it later with only a FragmentManager. The view is built from bean when created, so bean
 * and listener must be set before showDialog. Link taps and the close button only report to
 * listener. Closing the dialog is left to the listener or to dismiss.
 */
package discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.synerix.android.tiktok.ui.vip.discount.DiscountSkuBean
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The discount offer of [bean], with the terms and policy links and a close button, reported to [listener]. */
class DiscountSkuDialog(private val manager: FragmentManager? = null) : DialogFragment() {

    companion object {
        const val DEFAULT_CODE = 0
        private const val TAG = "DiscountSkuDialog"

        /**
         * Looks the dialog up by its tag. It does nothing when none is attached, and it still
         * works after the state is saved.
         */
        fun dismiss(manager: FragmentManager) {
            (manager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }

    @JvmField
    var listener: DiscountDialogListener? = null

    /**
     * A default offer of 50% off, used until the caller supplies its own bean.
     */
    @JvmField
    var bean = DiscountSkuBean(percentOff = "50%")

    /**
     * Without a manager from the constructor, this does nothing and returns null.
     */
    fun showDialog() = manager?.let { show(it, TAG) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_discount_sku, container, false).apply {
            findViewById<TextView>(R.id.tvDiscountOffer).text = getString(R.string.discount_offer, bean.percentOff)
            findViewById<TextView>(R.id.tvDiscountPrice).text =
                if (bean.targetPrice.isEmpty()) "" else getString(R.string.discount_price, bean.displaySkuTitle, bean.targetPrice, bean.diffPrice)
            findViewById<View>(R.id.tvTerms).setOnClickListener { listener?.onLinkClick("terms") }
            findViewById<View>(R.id.tvPolicy).setOnClickListener { listener?.onLinkClick("policy") }
            // The close button does not dismiss the dialog itself. The listener decides what
            // happens.
            findViewById<View>(R.id.btnDiscountClose).setOnClickListener { listener?.onClose() }
        }
}
