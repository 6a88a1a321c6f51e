/*
 * Immutable holder for one product's purchase parameters; the constructor sets every field once,
 * in argument order.
 */
package unnamed;

/** Parameters for one product, built by SkuParamsBuilder. */
public final class SkuParams {
    public final String sku;
    public final String oldSku;
    public final String oldPurchaseToken;
    public final int replaceMode;
    public final String offerToken;

    /**
     * Each argument is stored as given, without checks, so any string field may be null.
     */
    public SkuParams(String sku, String oldSku, String oldPurchaseToken, int replaceMode, String offerToken) {
        this.sku = sku;
        this.oldSku = oldSku;
        this.oldPurchaseToken = oldPurchaseToken;
        this.replaceMode = replaceMode;
        this.offerToken = offerToken;
    }
}
