/*
 * Holds preview, video and file sizes, exposes the latter two read-only, and copies all three
 * through a Parcel in that order.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable

class SizeData() : Parcelable {
    val fileSize: Long?
        get() = file_size
    private var preview_size: Long? = null
    val videoSize: Long?
        get() = video_size

    /**
     * this() runs every property initializer first, including those declared below, so null does
     * not overwrite these assignments.
     */
    constructor(parcel: Parcel) : this() {
        preview_size = parcel.readValue(Long::class.java.classLoader) as? Long
        video_size = parcel.readValue(Long::class.java.classLoader) as? Long
        file_size = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue marks null separately, so a missing size stays null instead of becoming 0.
        parcel.writeValue(preview_size)
        parcel.writeValue(video_size)
        parcel.writeValue(file_size)
    }

    override fun describeContents(): Int {
        return 0
    }

    private var video_size: Long? = null
    private var file_size: Long? = null

    companion object CREATOR : Parcelable.Creator<SizeData> {
        override fun createFromParcel(parcel: Parcel): SizeData {
            return SizeData(parcel)
        }

        override fun newArray(size: Int): Array<SizeData?> {
            return arrayOfNulls(size)
        }
    }
}
