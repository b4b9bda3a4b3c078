/*
 * Name and value pair for an encounter attribute that can travel through a Parcel. The parcel
 * constructor reads the two strings in the same order writeToParcel writes them.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

class EncounterConfigAttribute(val name: String, val value: String) : Parcelable {

    /**
     * The !! throws if the parcel holds a null where a name or value string is expected.
     */
    internal constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncounterConfigAttribute> =
            object : Parcelable.Creator<EncounterConfigAttribute> {
                override fun createFromParcel(
                    source: Parcel
                ): EncounterConfigAttribute = EncounterConfigAttribute(source)

                override fun newArray(
                    size: Int
                ): Array<EncounterConfigAttribute?> = arrayOfNulls(size)
            }
    }
}
