/*
 * Collects a SKU and builds SkuParams from it, with the other fields null or zero.
 */
package unnamed;

import android.text.TextUtils;

public final class SkuParamsBuilder {
    public String sku;

    public final SkuParams build() {
        // A null or empty SKU throws.
        if (TextUtils.isEmpty(sku))
        {
            throw new IllegalArgumentException("SKU must be set.");
        }
        return new SkuParams(sku, null, null, 0, null);
    }

    public final SkuParamsBuilder setSku(String sku) {
        this.sku = sku;
        return this;
    }
    public SkuParamsBuilder(ParamsOwner owner) {
    }
}
