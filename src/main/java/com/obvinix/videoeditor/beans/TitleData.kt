/*
 * Pairs a key_name string with a nested TranslateData as a Parcelable. The Parcel constructor
 * reads the string and then the nested object, mirroring writeToParcel, and CREATOR builds
 * instances through that constructor.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable

class TitleData() : Parcelable {
    var key_name: String? = null
    var translate: TranslateData? = null

    constructor(parcel: Parcel) : this() {
        key_name = parcel.readString()
        translate = parcel.readParcelable(TranslateData::class.java.classLoader)
    }

    /**
     * The order must match the constructor. A null translate is written as a null marker and read
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key_name)
        parcel.writeParcelable(translate, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TitleData> {
        override fun createFromParcel(parcel: Parcel): TitleData {
            return TitleData(parcel)
        }

        override fun newArray(size: Int): Array<TitleData?> {
            return arrayOfNulls(size)
        }
    }
}
