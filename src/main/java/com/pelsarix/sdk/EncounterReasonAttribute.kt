/*
 * Describes one attribute of an encounter reason, its name, whether it is required and its allowed
 * values, and parcels it so EncounterReason can write it inside a typed list.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

class EncounterReasonAttribute(
  val name: String,
  val required: Boolean,
  val values: List<String>
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    // The Boolean is stored as an int, 1 for true, because the Parcel constructor reads it back by
    // comparing with 1.
    dest.writeInt(if (required) 1 else 0)
    dest.writeStringList(values)
  }

  /**
   * Reads in the same order writeToParcel writes: name, required flag, then the string list.
   */
  constructor(parcel: Parcel) : this(
    name = parcel.readString()!!,
    required = 1 == parcel.readInt(),
    values = parcel.createStringArrayList()!!
  )

  internal companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EncounterReasonAttribute> = object : Parcelable.Creator<EncounterReasonAttribute> {
      override fun createFromParcel(source: Parcel): EncounterReasonAttribute {
        return EncounterReasonAttribute(source)
      }

      override fun newArray(size: Int): Array<EncounterReasonAttribute?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun create(response: EncounterReasonResponse.EncounterReasonAttributeResponse): EncounterReasonAttribute {
      return EncounterReasonAttribute(
          name = response.name ?: "",
          required = response.required ?: false,
          values = response.values ?: listOf()
      )
    }
  }
}
