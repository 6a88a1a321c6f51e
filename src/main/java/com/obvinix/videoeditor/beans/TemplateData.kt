/*
 * Holds one template's metadata: a title, a duration, several URLs, a free flag, a size and some
 * local state flags. Its @SerializedName annotations map snake_case JSON keys onto these
 * properties for Gson. A Parcel reads values back in position order, so the Parcel constructor
 * must read fields in the same order that writeToParcel writes them. CREATOR builds every
 * unparceled instance through that constructor. The nested TitleData and SizeData travel as
 * Parcelables of their own.
 */
package com.obvinix.videoeditor.beans

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TemplateData() : Parcelable {
    private var version: String? = null
    var title: TitleData? = null
    var duration: Int? = null
    private var s_id: String? = null
    @SerializedName("preview_url") var previewUrl: String? = null
    @SerializedName("file_url") var fileUrl: String? = null
    @SerializedName("video_url") var videoUrl: String? = null
    @SerializedName("is_free") var isFree: Int? = null
    var width: Int? = null
    var height: Int? = null
    var size: SizeData? = null
    @SerializedName("isonline") var isIsonline: Boolean = true

    var isdownload: Boolean? = false
    @SerializedName("json_url") var jsonUrl: String? = null


    var isChoice: Boolean = false

    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        title = parcel.readParcelable(TitleData::class.java.classLoader)
        // readValue returns null when writeValue was given null, and the as? cast keeps that null,
        // so nullable Ints survive the round trip.
        duration = parcel.readValue(Int::class.java.classLoader) as? Int
        s_id = parcel.readString()
        previewUrl = parcel.readString()
        fileUrl = parcel.readString()
        videoUrl = parcel.readString()
        isFree = parcel.readValue(Int::class.java.classLoader) as? Int
        width = parcel.readValue(Int::class.java.classLoader) as? Int
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        size = parcel.readParcelable(SizeData::class.java.classLoader)
    }

    /**
     * Fields are written in the constructor's read order. isIsonline, isdownload, jsonUrl and
     * isChoice are not written, so an unparceled copy holds their declared defaults: true, false,
     * null and false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeParcelable(title, flags)
        parcel.writeValue(duration)
        parcel.writeString(s_id)
        parcel.writeString(previewUrl)
        parcel.writeString(fileUrl)
        parcel.writeString(videoUrl)
        parcel.writeValue(isFree)
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeParcelable(size, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateData> {
        override fun createFromParcel(parcel: Parcel): TemplateData {
            return TemplateData(parcel)
        }

        override fun newArray(size: Int): Array<TemplateData?> {
            return arrayOfNulls(size)
        }
    }
}
