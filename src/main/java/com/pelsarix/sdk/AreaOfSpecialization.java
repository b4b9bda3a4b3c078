/*
 * Gson data model that pairs a specialty name with its list of areas of specialization. The
 * SerializedName keys must match the JSON field names, and the accessors return the stored values
 * as they are, list included.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class AreaOfSpecialization {

    @SerializedName("specialtyName")
    private final String specialtyName;

    @SerializedName("areaOfSpecialization")
    private final List<String> areaOfSpecialization;

    AreaOfSpecialization(String specialtyName, List<String> areaOfSpecialization) {
        this.specialtyName = specialtyName;
        this.areaOfSpecialization = areaOfSpecialization;
    }

    public List<String> areaOfSpecialization() {
        return this.areaOfSpecialization;
    }

    public String specialtyName() {
        return this.specialtyName;
    }

}
