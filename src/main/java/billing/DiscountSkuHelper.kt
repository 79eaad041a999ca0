package billing

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/** Holds the screen's launcher of the VIP guide; build it in onCreate (it registers for the result). */
class DiscountSkuHelper(activity: FragmentActivity) {
    @JvmField
    val discountSku: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
}
