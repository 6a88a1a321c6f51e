// Stand-in for com.tenorshare.transform (a crop view library that is not served): the answer of
// GestureCropImageView.cropAndSaveImage.
package com.tenorshare.transform.callback

import android.net.Uri

interface BitmapCropCallback {
    /** offsetX/offsetY: the crop's top-left corner in the image's pixels. */
    fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int)

    fun onCropFailure(t: Throwable)
}
