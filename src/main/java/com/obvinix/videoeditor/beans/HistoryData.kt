/*
 * Room table row for one saved item: template and list strings, video and thumbnail paths, and an
 * update time. The same fields also pass through a Parcel in declaration order.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps this class to a table. With autoGenerate, inserting a row whose id is 0 lets Room
 * assign the key.
 */
@Entity
data class HistoryData(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    val templateData: String?,
    val showList: String?,
    val mp4filePath: String?,
    val tumbfilePath : String?,
    val updated_at: Long
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone would
     * misread every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(templateData)
        parcel.writeString(showList)
        parcel.writeString(mp4filePath)
        parcel.writeString(tumbfilePath)
        parcel.writeLong(updated_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This gives read access to updated_at under a camel-case name.
     */
    fun getUpdatedAt(): Long {
        return updated_at
    }


    /**
     * Android looks up the companion named CREATOR when it rebuilds a HistoryData from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HistoryData> {
        override fun createFromParcel(parcel: Parcel): HistoryData {
            return HistoryData(parcel)
        }

        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }
}
