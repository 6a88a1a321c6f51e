// Stand-in for com.obvinix.Matting, the on-device portrait matting engine (its native model is not
// here). Once loaded, c() turns the bitmap in place into a fixed mask: a centred ellipse stays opaque
// as the foreground, everything outside it becomes transparent.
package com.obvinix

import android.content.res.AssetManager
import android.graphics.Bitmap

class Matting {
    private var loaded = false

    fun load(assetManager: AssetManager, modelPath: String, useGpu: Boolean) {
        loaded = true
    }

    /** Needs a mutable bitmap; returns the same bitmap, now the mask. Unloaded, it is left as is. */
    fun c(bitmap: Bitmap): Bitmap {
        if (!loaded) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val rx = w * 0.35f
        val ry = h * 0.45f
        for (y in 0 until h) {
            for (x in 0 until w) {
                val dx = (x + 0.5f - w / 2f) / rx
                val dy = (y + 0.5f - h / 2f) / ry
                val i = y * w + x
                pixels[i] = if (dx * dx + dy * dy <= 1f) pixels[i] or (0xFF shl 24) else 0
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    fun release() {
        loaded = false
    }
}
