package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

/**
 * Encounter config class has values which user sets for an encounter.
 */
class EncounterConfig(
    val reasonCode: String,
    val metadata: Map<String, String?>?,
    val attributeValues: Set<EncounterConfigAttribute>,
    val notes: String?,
    internal val allowEndByMember: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    internal constructor(source: Parcel) : this(
        source.readString()!!,
        source.readMetadata(),
        source.readEncounterAttributes(),
        source.readString(),
        allowEndByMember = source.readInt() == 1
    )

    /**
     * Example: one attribute named a with value b gives "[{name:'a', value:'b'}]".
     */
    internal fun attributesToString() = attributeValues.joinToString(prefix = "[", postfix = "]") {
        "{name:'${it.name}', value:'${it.value}'}"
    }

    override fun describeContents() = 0

    /**
     * allowEndByMember is left out of this text.
     */
    override fun toString(): String {
        return "EncounterConfig {" +
            "reasonCode=$reasonCode, " +
            "metadata=$metadata, " +
            "attributeValues=${attributesToString()}, " +
            "notes=$notes" +
            "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reasonCode)
        dest.writeMetadata(metadata)
        dest.writeEncounterAttributes(attributeValues, flags)
        dest.writeString(notes)
        // Written last, so it must also be read last.
        dest.writeInt((if (allowEndByMember) 1 else 0))
    }

    /**
     * EncounterConfig Builder.
     * Use this class if you want to create an [EncounterConfig] instance
     * using builder pattern.
     *
     * @constructor Pass reason code.
     */
    class Builder(private val reasonCode: String) {

        /**
         * A set, so adding an equal attribute twice keeps one copy only if
         * EncounterConfigAttribute defines equality.
         */
        private var attributeValues = mutableSetOf<EncounterConfigAttribute>()

        private var metadata: Map<String, String?>? = null

        private var notes: String? = null

        /**
         * Add attribute which is represented by name and value.
         *
         * @param name Encounter attribute name.
         * @param value Encounter attribute value.
         */
        fun addAttribute(name: String, value: String): Builder = apply {
            attributeValues.add(EncounterConfigAttribute(name, value))
        }

        /**
         * Build [EncounterConfig] instance.
         *
         * @return Instance of [EncounterConfig].
         */
        fun build() = EncounterConfig(
            reasonCode,
            metadata,
            attributeValues,
            notes,
            false
        )

        /**
         * Clear all attributes.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun clearAttributes(): Builder = apply {
            attributeValues.clear()
        }

        /**
         * Set metadata which is represented by a map of key value.
         *
         * @param metadata Encounter metadata.
         */
        @Suppress("unused")
        fun setMetadata(metadata: Map<String, String>?): Builder = apply {
            // The map is stored as given, not copied.
            this.metadata = metadata
        }

        /**
         * Set encounter notes.
         *
         * @param notes Encounter notes.
         */
        @Suppress("unused")
        fun setNotes(notes: String?): Builder = apply {
            this.notes = notes
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncounterConfig> = object : Parcelable.Creator<EncounterConfig> {
            override fun createFromParcel(source: Parcel) = EncounterConfig(source)

            override fun newArray(size: Int) = arrayOfNulls<EncounterConfig>(size)
        }
    }
}
