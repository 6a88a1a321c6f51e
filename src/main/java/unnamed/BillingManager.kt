package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.stubbilling.PlayBilling

/**
 * The app's purchases through the billing service. Product type: 1 subscription, 0 one-time
 * purchase. Status results: 1 subscribed / owned, 2 billing unreachable, 3 not subscribed.
 */
class BillingManager private constructor() {

    /** Reports the product's price; an unknown product reports nothing. */
    fun queryGoods(goodsId: String, listener: BillingQueryListener, goodsType: Int) {
        if (!PlayBilling.isAvailable()) return
        val product = PlayBilling.queryProduct(goodsId, goodsType) ?: return
        listener.onQueryResult(product.formattedPrice, product.currency)
    }

    fun purchaseGoods(activity: Activity, goodsId: String, listener: PurchaseListener, goodsType: Int) {
        val result = PlayBilling.launchPurchase(goodsId, goodsType)
        when (result.responseCode) {
            PlayBilling.OK -> listener.onSuccess()
            PlayBilling.USER_CANCELED -> listener.onCancel()
            else -> listener.onFailure(result.debugMessage)
        }
    }

    /** Whether [sku] is owned: 1 yes, 3 no, 2 billing unreachable. */
    fun subscribe(context: Context, listener: ResultListener, sku: String) {
        if (!PlayBilling.isAvailable()) {
            listener.onResult(2)
            return
        }
        listener.onResult(if (sku in PlayBilling.queryOwned()) 1 else 3)
    }

    /** Whether any product is owned: 1 yes, 3 no, 2 billing unreachable. */
    fun restorePurchases(context: Context, listener: ResultListener) {
        if (!PlayBilling.isAvailable()) {
            listener.onResult(2)
            return
        }
        listener.onResult(if (PlayBilling.queryOwned().isEmpty()) 3 else 1)
    }

    companion object {

        private val shared by lazy { BillingManager() }

        fun getInstance(): BillingManager = shared
    }
}
