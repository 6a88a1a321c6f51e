// Stand-in for libpag's PAGImage: an image to put into a layer, kept as a bitmap and/or its path.
package org.libpag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PAGImage {
    private final String path;
    private final Bitmap bitmap;

    private PAGImage(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    /** Copies the pixels, as libpag does, so the caller may recycle its bitmap. */
    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(null, bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    /** Null when the file cannot be decoded. */
    public static PAGImage FromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new PAGImage(path, bitmap);
    }

    /** The file it was made from, or null for a bitmap. */
    public String path() {
        return path;
    }

    public Bitmap bitmap() {
        return bitmap;
    }
}
