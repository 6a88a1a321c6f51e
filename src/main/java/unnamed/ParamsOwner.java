package unnamed;

/** Owner passed to SkuParamsBuilder; the builder keeps nothing of it. */
public final class ParamsOwner {
}
