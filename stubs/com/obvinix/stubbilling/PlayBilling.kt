/*
 * Stands in for Google Play Billing (the Play Store's billing service), which is absent here.
 * It answers as for a user who has paid for nothing: prices come from its own product list, no
 * purchase completes (each one answers BILLING_UNAVAILABLE) and nothing is owned.
 * ownedProducts, completePurchases, cancelPurchases and available are switches for tests only;
 * production code never sets them.
 */
package com.obvinix.stubbilling

import java.util.Collections

object PlayBilling {

    const val OK = 0
    const val USER_CANCELED = 1
    const val BILLING_UNAVAILABLE = 3

    /** Product types as the app numbers them. */
    const val TYPE_ONE_TIME = 0
    const val TYPE_SUBSCRIPTION = 1

    class Product(val id: String, val type: Int, val formattedPrice: String, val currency: String)

    class Result(val responseCode: Int, val debugMessage: String)

    private val products = listOf(
        Product("com_obvinix_video_editor_miracut_week_vip_purchase_billing_2022_03_26_subscribe", TYPE_SUBSCRIPTION, "$3.99", "USD"),
        Product("com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_31_subscribe", TYPE_SUBSCRIPTION, "$9.99", "USD"),
        Product("com_obvinix_video_editor_miracut_month_vip_purchase_billing_2022_03_26_subscribe", TYPE_SUBSCRIPTION, "$9.99", "USD"),
        Product("com_obvinix_video_editor_miracut_life_time_vip_purchase_billing_2022_03_26_purchase", TYPE_ONE_TIME, "$29.99", "USD")
    )

    /** Product ids the user owns. Empty unless a test adds to it. */
    val ownedProducts: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Test only: when true a purchase of a listed product completes and the product becomes owned. */
    @Volatile
    var completePurchases = false

    /** Test only: when true the user cancels every purchase in the store's sheet. */
    @Volatile
    var cancelPurchases = false

    /** Test only: when false the billing service cannot be reached. */
    @Volatile
    var available = true

    fun isAvailable(): Boolean = available

    /** The listed product with this id and type, or null. */
    fun queryProduct(productId: String, type: Int): Product? =
        products.firstOrNull { it.id == productId && it.type == type }

    fun launchPurchase(productId: String, type: Int): Result {
        if (!available) return Result(BILLING_UNAVAILABLE, "Billing service unavailable")
        if (queryProduct(productId, type) == null) return Result(BILLING_UNAVAILABLE, "Product unavailable")
        if (cancelPurchases) return Result(USER_CANCELED, "User canceled")
        if (!completePurchases) return Result(BILLING_UNAVAILABLE, "Purchases are unavailable")
        ownedProducts.add(productId)
        return Result(OK, "")
    }

    fun queryOwned(): Set<String> = synchronized(ownedProducts) { HashSet(ownedProducts) }
}
