// Stand-in for the app store's billing service: nothing is sold here, so every product answers
// unpaid; only a test's own call to setPurchasedForTest changes that.
package lib.billing

object BillingStore {
    private val purchased = HashSet<String>()

    fun isPurchased(productId: String): Boolean = productId in purchased

    fun setPurchasedForTest(productId: String, isPurchased: Boolean) {
        if (isPurchased) purchased.add(productId) else purchased.remove(productId)
    }
}
