/*
 * Parcel extensions that write encounter attribute sets as typed arrays and optional string
 * metadata maps as a serialized HashMap; each reader must run in its writer's order.
 */
package com.pelsarix.sdk

import android.os.Parcel

import java.util.HashMap

internal fun Parcel.writeEncounterAttributes(
    attributes: Set<EncounterConfigAttribute>,
    flags: Int
) {
    writeTypedArray(attributes.toTypedArray(), flags)
}

internal fun Parcel.readEncounterAttributes(): Set<EncounterConfigAttribute> {
    // Duplicate attributes collapse in the set, and a null array reads back as an empty set.
    return createTypedArray(EncounterConfigAttribute.CREATOR)?.toSet()
        ?: setOf()
}

internal fun Parcel.writeMetadata(metadata: Map<String, String?>?) {
    if (metadata != null) {
        // The map is copied into a HashMap so it can be written as Serializable.
        writeSerializable(hashMapOf(*metadata.toList().toTypedArray()))
    } else {
        writeSerializable(null)
    }
}

internal fun Parcel.readMetadata(): Map<String, String>? {
    return readSerializable() as? HashMap<String, String>
}
