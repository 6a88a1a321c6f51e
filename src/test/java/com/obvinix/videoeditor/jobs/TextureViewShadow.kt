package com.obvinix.videoeditor.jobs

import android.graphics.SurfaceTexture
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowTextureView

/**
 * Robolectric draws no hardware layers, so a TextureView never gets the SurfaceTexture its first
 * frame would give it. Here a TextureView on screen has one, as on a device.
 */
@Implements(TextureView::class)
class TextureViewShadow : ShadowTextureView() {
    @RealObject
    private lateinit var view: TextureView
    private var texture: SurfaceTexture? = null

    @Implementation
    protected fun getSurfaceTexture(): SurfaceTexture? {
        if (texture == null && view.isAttachedToWindow) texture = SurfaceTexture(0)
        return texture
    }
}
