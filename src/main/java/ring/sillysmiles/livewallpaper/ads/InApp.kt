/*
 * Answers whether premium is bought by asking BillingStore about one fixed product id.
 */
package ring.sillysmiles.livewallpaper.ads

import lib.billing.BillingStore

object InApp {
    const val PRODUCT_PREMIUM = "premium"

    /**
     * True once premium was bought; every ad is off then.
     */
    fun isVip(): Boolean = BillingStore.isPurchased(PRODUCT_PREMIUM)
}
