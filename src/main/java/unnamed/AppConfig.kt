package unnamed

/**
 * App-wide settings: the preference keys the screens share through [PrefStore], and a little
 * in-memory state. [load] runs once at start-up.
 */
object AppConfig {

    private const val KEY_VIP_TYPE = "vip_type"

    /** 1 is a member, 2 and 3 are not; stored so the last known state is there at the next start. */
    private var vipType = 0

    /** True while the app is in the background; set back to false when a screen resumes. */
    private var paused = false

    fun getInstance(): AppConfig = this

    fun load() {
        vipType = PrefStore.getInstance().getInt(KEY_VIP_TYPE, 0)
    }

    fun setVipType(type: Int) {
        vipType = type
        PrefStore.getInstance().putInt(KEY_VIP_TYPE, type)
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun getNotificationTipKey(): String = "notification_tip_shown"

    fun getRateEnableKey(): String = "rate_enable"

    fun getStarShownKey(): String = "star_shown"

    fun getShareGiftTimeKey(): String = "share_gift_time"

    fun getNotifyGiftTimeKey(): String = "notify_gift_time"

    /** True once the questionnaire has been answered. */
    fun getQuestionnaireKey(): String = "questionnaire_done"

    fun getFingerTipKey(): String = "finger_tip_shown"
}
