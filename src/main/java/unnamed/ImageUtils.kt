package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Reads an image's size without decoding it, and decodes it at about a requested size.
 */
object ImageUtils {

    class ImageSize(@JvmField val width: Int, @JvmField val height: Int)

    /** Width and height from the file header; 0 x 0 if it cannot be read. */
    @JvmStatic
    fun getImageSize(path: String?): ImageSize {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return ImageSize(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least
     * [reqWidth] x [reqHeight]; 4000 x 3000 asked for 2000 x 1500 decodes at 2000 x 1500.
     */
    @JvmStatic
    fun decodeSampledBitmap(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        val size = getImageSize(path)
        var sampleSize = 1
        while (size.width / (sampleSize * 2) >= reqWidth && size.height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }
}
