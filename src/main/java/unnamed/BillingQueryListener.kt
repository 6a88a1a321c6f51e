package unnamed

/** Price of a product as shown to the user, and its currency code. */
interface BillingQueryListener {
    fun onQueryResult(goodsPrice: String, goodsCurrency: String)
}
