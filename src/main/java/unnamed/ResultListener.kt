package unnamed

/** Answer of a BillingManager status query: 1 subscribed, 2 billing unreachable, 3 not subscribed. */
interface ResultListener {
    fun onResult(i: Int)
}
