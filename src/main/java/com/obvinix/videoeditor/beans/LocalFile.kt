/*
 * Holds a media item's ids, names, paths, duration, size, dimensions and several index and flag
 * fields, and copies them through an Android Parcel. The Parcel constructor must read fields in
 * the exact order writeToParcel writes them, which differs from declaration order.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable

class LocalFile() : Parcelable {
    var videoId: Long = 0
    var videoName: String? = ""
    var authorName: String? = ""
    var description: String? = ""
    var videoPath: String? = null
    var videoPathOld: String? = null
    var videoFolderPath: String? = null
    var createTime: String? = null
    var duration: Long = 0
    var choiceNum: Int? = 0
    var rotate: Int? = 0
    private val lat: String? = null
    var isVideo: Boolean? = false
    var thumbPath: String? = null
    var startTime: Int? = 0
    var editindex: Int? = 0
    /**
     * Starts at -1, while the other index fields start at 0.
     */
    var selecindex: Int? = -1
    var isIslost: Boolean = false
    var width = 0
    var hieght = 0
    var fileSize: Long = 0

    /**
     * Reads rotate before choiceNum to match the write order, even though the fields are declared
     * the other way round.
     */
    constructor(parcel: Parcel) : this() {
        videoId = parcel.readLong()
        videoName = parcel.readString()
        authorName = parcel.readString()
        description = parcel.readString()
        videoPath = parcel.readString()
        videoPathOld = parcel.readString()
        videoFolderPath = parcel.readString()
        createTime = parcel.readString()
        duration = parcel.readLong()
        thumbPath = parcel.readString()
        // Nullable fields go through readValue, which gives back null for a written null; a value
        // that is not an Int becomes null through as?.
        rotate = parcel.readValue(Int::class.java.classLoader) as? Int
        choiceNum = parcel.readValue(Int::class.java.classLoader) as? Int
        isVideo = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        startTime = parcel.readValue(Int::class.java.classLoader) as? Int
        editindex = parcel.readValue(Int::class.java.classLoader) as? Int
        selecindex = parcel.readValue(Int::class.java.classLoader) as? Int
        // The flag travels as one byte, and any non-zero byte reads back as true.
        isIslost = parcel.readByte() != 0.toByte()
        width = parcel.readInt()
        hieght = parcel.readInt()
        fileSize = parcel.readLong()
    }

    /**
     * Non-null numbers use fixed-width writeLong and writeInt. Nullable ones use writeValue, which
     * also records a type tag so that null can be told apart from 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(videoId)
        parcel.writeString(videoName)
        parcel.writeString(authorName)
        parcel.writeString(description)
        parcel.writeString(videoPath)
        parcel.writeString(videoPathOld)
        parcel.writeString(videoFolderPath)
        parcel.writeString(createTime)
        parcel.writeLong(duration)
        parcel.writeString(thumbPath)
        parcel.writeValue(rotate)
        parcel.writeValue(choiceNum)
        parcel.writeValue(isVideo)
        parcel.writeValue(startTime)
        parcel.writeValue(editindex)
        parcel.writeValue(selecindex)
        parcel.writeByte(if (isIslost) 1 else 0)
        parcel.writeInt(width)
        parcel.writeInt(hieght)
        parcel.writeLong(fileSize)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalFile> {
        override fun createFromParcel(parcel: Parcel): LocalFile {
            return LocalFile(parcel)
        }

        override fun newArray(size: Int): Array<LocalFile?> {
            return arrayOfNulls(size)
        }
    }


}
