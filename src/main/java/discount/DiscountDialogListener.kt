package discount

/** What the discount dialog reports: a tapped link ("terms", "policy") or its close button. */
interface DiscountDialogListener {
    fun onLinkClick(link: String)

    fun onClose()
}
