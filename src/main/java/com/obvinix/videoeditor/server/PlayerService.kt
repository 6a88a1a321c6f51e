/*
 * A bound service that drives one MediaPlayer drawing onto a Surface made from a caller's
 * SurfaceTexture. It shares play state through PlayerData and PlayStatus and announces changes
 * with splayer broadcasts. Clients bind, take the instance from LocalBinder, then call
 * playFromStart or preparePlayer. Each preparation first tears down the previous player and
 * surface.
 */
package com.obvinix.videoeditor.server

import android.app.Service
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.view.Surface
import java.io.IOException
import unnamed.PlayStatus
import unnamed.PlayerData

class PlayerService : Service() {

    var mediaPlayer: MediaPlayer? = null
        private set
    private var surface: Surface? = null
    private val binder: IBinder = LocalBinder()
    inner class LocalBinder : Binder() {
        fun getService(): PlayerService = this@PlayerService
    }
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
    /**
     * The data source is loaded only while PlayerData's source-changed flag is true. The flag is
     * cleared after a successful prepare, so the next call loads nothing unless playFromStart sets
     * it again.
     */
    fun preparePlayer(texture: SurfaceTexture?, path: String){
        mediaPlayer?.let {
            it.stop()
            it.setSurface(null)
            it.release()
            mediaPlayer = null
        }
        surface?.let {
            it.release()
            surface = null
        }
        // An empty video list leaves the service with neither player nor surface after the
        // teardown above.
        if (PlayerData.getVideoList().size>0) {
            mediaPlayer = MediaPlayer().apply {
                reset()
            }
            surface = Surface(texture)
            if (PlayerData.isSourceChanged()) {
                try {
                    mediaPlayer?.setDataSource(path)
                    mediaPlayer?.setSurface(surface)
                    mediaPlayer?.prepare()
                    PlayerData.setSourceChanged(false)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A video that can't be loaded leaves the status, position and duration as
                    // they were.
                    return
                }
            }

            PlayStatus.setStatus(PlayStatus.getPlayingStatus())
            PlayerData.setPosition(0)
            PlayerData.setDuration(mediaPlayer?.duration!!)
            // Broadcasts splayer.PLAY and starts playback. With autoPlay false it pauses at once,
            // which also broadcasts splayer.PAUSE.
            mediaPlayer?.setOnPreparedListener { player ->
                sendBroadcast(Intent().apply {
                    action = "splayer.PLAY"
                })
                mediaPlayer?.start()
                if (!autoPlay){
                    pausePlayback()
                }
            }
            // Looping: reaching the end seeks to 0 and resumes, broadcasting splayer.RESUME.
            mediaPlayer?.setOnCompletionListener {
                it.seekTo(0)
                resumePlayback()
            }
        }
    }
    public fun resumePlayback() {
        mediaPlayer?.let {
            it.start()
            PlayStatus.setStatus(PlayStatus.getPlayingStatus())
            sendBroadcast(Intent().apply {
                action = "splayer.RESUME"
            })
        }
    }
    public fun pausePlayback() {
        mediaPlayer?.let {
            it.pause()
            PlayStatus.setStatus(PlayStatus.getPausedStatus())
            sendBroadcast(Intent().apply {
                action = "splayer.PAUSE"
            })
        }
    }
    /**
     * Read only inside the prepared listener, so it must be set before that listener runs to take
     * effect.
     */
    var autoPlay:Boolean = true

    /**
     * Does nothing when the player or surface is already null, so repeated calls have no further
     * effect.
     */
    public fun releasePlayer(){
        mediaPlayer?.let {
            it.stop()
            it.reset()
            it.setSurface(null)
            it.release()
            mediaPlayer = null
        }
        surface?.let {
            it.release()
            surface = null
        }
    }
     /**
      * Returns without touching the player when the current index is past the end of the list, for
      * example index 3 with 3 videos. Otherwise it resets the position to 0 and forces path to be
      * loaded again.
      */
     public fun playFromStart(surface: SurfaceTexture, path: String){
         if (PlayerData.getCurrentIndex()>PlayerData.getVideoList().size-1){
             return
         }
        PlayerData.setPosition(0)
        PlayerData.setSourceChanged(true)
        preparePlayer(surface, path)
    }

    companion object
}
