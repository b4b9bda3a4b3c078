/*
 * Carries an encounter reason's code, name and attribute list, built from an
 * EncounterReasonResponse with empty defaults and passed between components as a Parcelable.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

class EncounterReason(
  val code: String,
  val name: String,
  val attributes: List<EncounterReasonAttribute>
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Write order must match the Parcel constructor: code, name, then the typed attribute list.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(code)
    dest.writeString(name)
    dest.writeTypedList(attributes)
  }

  /**
   * Reads fields in writeToParcel order; each !! throws if the parcel holds null there.
   */
  constructor(parcel: Parcel) : this(
    code = parcel.readString()!!,
    name = parcel.readString()!!,
    attributes = parcel.createTypedArrayList(EncounterReasonAttribute.CREATOR)!!
  )

  internal companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EncounterReason> = object : Parcelable.Creator<EncounterReason> {
      override fun createFromParcel(source: Parcel): EncounterReason {
        return EncounterReason(source)
      }

      override fun newArray(size: Int): Array<EncounterReason?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun create(response: EncounterReasonResponse): EncounterReason {
      return EncounterReason(
          code = response.reasonCode ?: "",
          name = response.reasonName ?: "",
          attributes = response.attributes?.map {
            EncounterReasonAttribute.create(it)
          } ?: listOf()
      )
    }
  }
}
