package unnamed

import com.obvinix.videoeditor.beans.TemplateData

/**
 * The preview playlist: the templates of the open category and the one shown, filled by the
 * template screen and read by PlayerService, with the player's state.
 */
object PlayerData {

    private var videoList: MutableList<TemplateData> = ArrayList()
    private var currentIndex = 0
    private var sourceChanged = false
    private var position = 0
    private var duration = 0

    fun getVideoList(): MutableList<TemplateData> = videoList

    fun setVideoList(videoList: MutableList<TemplateData>) {
        this.videoList = videoList
    }

    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    fun isSourceChanged(): Boolean = sourceChanged

    fun setSourceChanged(sourceChanged: Boolean) {
        this.sourceChanged = sourceChanged
    }

    /** Playback position in ms. */
    fun setPosition(position: Int) {
        this.position = position
    }

    /** Length of the loaded video in ms. */
    fun setDuration(duration: Int) {
        this.duration = duration
    }
}
