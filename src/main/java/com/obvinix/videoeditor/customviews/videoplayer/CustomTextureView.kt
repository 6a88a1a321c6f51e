/*
 * Wraps a TextureView with its own surface listener that sets surfaceReady once the SurfaceTexture
 * becomes available, so callers can check the flag before rendering into it. Size changes and
 * frame updates are ignored.
 */
package com.obvinix.videoeditor.customviews.videoplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

class CustomTextureView : TextureView {

    var surfaceReady = false

    constructor(context: Context) : super(context) {
        setupSurfaceListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupSurfaceListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupSurfaceListener()
    }


    private fun setupSurfaceListener() {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                setSurfaceinit(true)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself, which is
            // why it is released here.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surface.release()
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * Public, so code outside the listener can also set the flag directly.
     */
    fun setSurfaceinit(ready: Boolean) {
        this.surfaceReady = ready
    }
}
