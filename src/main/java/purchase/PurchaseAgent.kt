package purchase

/**
 * The app's purchase facade: the clock that entitlements are checked against.
 */
object PurchaseAgent {

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
