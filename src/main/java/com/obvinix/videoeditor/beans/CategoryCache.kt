/*
 * Stores a name, a count and a show flag, and copies them through an Android Parcel in one fixed
 * field order.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable

class CategoryCache() : Parcelable {
    var myName : String? = null
    var templateDataNum = 0
    var isShow = false

    constructor(parcel: Parcel) : this() {
        myName = parcel.readString()
        templateDataNum = parcel.readInt()
        // Any non-zero byte reads back as true, and the writer only emits 1 or 0.
        isShow = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(myName)
        parcel.writeInt(templateDataNum)
        parcel.writeByte(if (isShow) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CategoryCache> {
        override fun createFromParcel(parcel: Parcel): CategoryCache {
            return CategoryCache(parcel)
        }

        override fun newArray(size: Int): Array<CategoryCache?> {
            return arrayOfNulls(size)
        }
    }
}
