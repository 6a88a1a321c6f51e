package unnamed

/**
 * Watermark keys in [PrefStore], and the in-memory flag that a free removal covers the next export.
 */
object WatermarkPrefs {

    val guideKey: String = "watermark_guide_shown"

    /** Written once a video is saved to the gallery: the flag that lets home offer the rating. */
    val savedKey: String = AppConfig.getRateEnableKey()

    /** JSON list of WaterMarkFree windows. */
    val freeListKey: String = "watermark_free_list"

    val lastFreeTimeKey: String = "watermark_last_free_time"

    /** Set when a free window is used up, cleared again after one export. Not stored. */
    var isWatermarkRemoved: Boolean = false
}
