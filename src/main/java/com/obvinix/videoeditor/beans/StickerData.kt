/*
 * Pairs an optional bitmap with an optional name.
 */
package com.obvinix.videoeditor.beans

import android.graphics.Bitmap

class StickerData(val bitmap: Bitmap?, val name: String?)
