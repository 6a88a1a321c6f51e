package unnamed

/** Outcome of a purchase: exactly one of the three is called. */
interface PurchaseListener {
    fun onSuccess()

    fun onFailure(s: String)

    fun onCancel()
}
