/*
 * Models one navigation entry as a tree: a required label, an optional url and optional child
 * items. Gson reads it from JSON, and it can be passed through Android Parcels.
 */
package com.solverex.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NavigationItem(
    @SerializedName("label") val label: String,
    @SerializedName("url") val url: String? = null,
    @SerializedName("items") val items: ArrayList<NavigationItem>? = null
) : Parcelable {
    /**
     * Reads label, url and items in the same order that writeToParcel writes them. Child items are
     * rebuilt recursively through CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(url)
        // A null items list is written as a marker, and createTypedArrayList turns that marker
        // back into null.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel): NavigationItem {
            return NavigationItem(parcel)
        }

        override fun newArray(size: Int): Array<NavigationItem?> {
            return arrayOfNulls(size)
        }
    }
}
