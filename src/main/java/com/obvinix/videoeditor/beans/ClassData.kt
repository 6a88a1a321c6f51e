/*
 * Holds one category: its rank, title, country, id and list of TemplateData entries. Fields move
 * through a Parcel, and the constructor reads them in the same order that writeToParcel writes
 * them.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable

class ClassData() : Parcelable {
    private var rank: Int? = null
    var title: TitleData? = null
    private var country: String? = null
    private var s_id: String? = null

    /*
    每个分类下的子数据
     */
    var detail: List<TemplateData>? = null

    constructor(parcel: Parcel) : this() {
        // readValue gives back null when writeValue was given null, so an unset rank stays null
        // after the round trip.
        rank = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readParcelable(TitleData::class.java.classLoader)
        country = parcel.readString()
        s_id = parcel.readString()
        // TemplateData's companion acts as the Creator here, and a null list written by
        // writeTypedList comes back as null.
        detail = parcel.createTypedArrayList(TemplateData)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(rank)
        parcel.writeParcelable(title, flags)
        parcel.writeString(country)
        parcel.writeString(s_id)
        parcel.writeTypedList(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassData> {
        override fun createFromParcel(parcel: Parcel): ClassData {
            return ClassData(parcel)
        }

        override fun newArray(size: Int): Array<ClassData?> {
            return arrayOfNulls(size)
        }
    }
}
