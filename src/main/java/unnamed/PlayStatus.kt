package unnamed

/** Whether the preview player plays or is paused. */
object PlayStatus {

    private const val PLAYING = 1
    private const val PAUSED = 2

    private var status = PAUSED

    fun getPlayingStatus(): Int = PLAYING

    fun getPausedStatus(): Int = PAUSED

    fun setStatus(status: Int) {
        this.status = status
    }
}
