/*
 * Holds one provider record from a JSON response, each wire key mapped by Gson's @SerializedName
 * to a final field with a package-private read accessor. Fields are set once and never reassigned,
 * so an instance is a fixed snapshot. The lists are stored by reference exactly as handed in, so
 * the caller and this object share the same list. Wrapper types (Boolean, Integer) let an absent
 * value stay null instead of defaulting to false or zero.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
final class SchedulingResponse {

    // Each annotation fixes the JSON key; renaming a Java field leaves the wire format unchanged,
    // but editing a string here breaks mapping for that field.
    @SerializedName("npi")
    private final String npi;
    @SerializedName("name")
    private final String name;
    @SerializedName("gender")
    private final String gender;
    @SerializedName("address")
    private final Address address;
    @SerializedName("contacts")
    private final List<Contact> contacts;
    @SerializedName("languages")
    private final List<String> languages;
    @SerializedName("tenantData")
    private final TenantData tenantData;
    @SerializedName("specialties")
    private final List<String> specialties;
    @SerializedName("providerType")
    private final String providerType;
    @SerializedName("providerGroup")
    private final String providerGroup;
    // Integer rather than int, so callers must handle null before unboxing.
    @SerializedName("searchProviderId")
    private final Integer searchProviderId;
    // Nullable Boolean; unboxing it directly in a condition throws when the key was absent.
    @SerializedName("acceptNewPatients")
    private final Boolean acceptNewPatients;
    @SerializedName("schedulingAvailable")
    private final Boolean schedulingAvailable;
    @SerializedName("patientHealthcarePlan")
    private final String patientHealthcarePlan;
    @SerializedName("areaOfSpecializations")
    private final List<AreaOfSpecialization> areaOfSpecializations;
    // Kept as text, not a number; any arithmetic needs parsing first.
    @SerializedName("distanceInMiles")
    private final String distanceInMiles;
    @SerializedName("specialNeeds")
    private final List<String> specialNeeds;

    // Parameter order differs from field order: distanceInMiles comes before
    // areaOfSpecializationList here, so positional callers must follow this signature, not the
    // field list.
    SchedulingResponse(String npi,
                       String name,
                       String gender,
                       Address address,
                       List<Contact> contactList,
                       List<String> languages,
                       TenantData tenantData,
                       List<String> specialties,
                       String providerType,
                       String providerGroup,
                       Integer searchProviderId,
                       Boolean acceptNewPatients,
                       Boolean schedulingAvailable,
                       String patientHealthcarePlan,
                       String distanceInMiles,
                       List<AreaOfSpecialization> areaOfSpecializationList,
                       List<String> specialNeeds) {
        this.npi = npi;
        this.name = name;
        this.gender = gender;
        this.address = address;
        // The contactList parameter feeds the contacts field.
        this.contacts = contactList;
        this.languages = languages;
        this.tenantData = tenantData;
        this.specialties = specialties;
        this.providerType = providerType;
        this.providerGroup = providerGroup;
        this.searchProviderId = searchProviderId;
        this.acceptNewPatients = acceptNewPatients;
        this.schedulingAvailable = schedulingAvailable;
        this.patientHealthcarePlan = patientHealthcarePlan;
        // areaOfSpecializationList lands in areaOfSpecializations, the sixteenth argument.
        this.areaOfSpecializations = areaOfSpecializationList;
        this.distanceInMiles = distanceInMiles;
        this.specialNeeds = specialNeeds;
    }

    Boolean acceptNewPatients() {
        return acceptNewPatients;
    }

    Address address() {
        return address;
    }

    // Returns the stored list itself, so changes made through it are visible to every holder.
    List<AreaOfSpecialization> areaOfSpecializations() {
        return areaOfSpecializations;
    }

    List<Contact> contacts() {
        return contacts;
    }

    String distanceInMiles() {
        return distanceInMiles;
    }

    String gender() {
        return gender;
    }

    List<String> languages() {
        return languages;
    }

    String name() {
        return name;
    }

    String npi() {
        return npi;
    }

    String patientHealthcarePlan() {
        return patientHealthcarePlan;
    }

    String providerGroup() {
        return providerGroup;
    }

    String providerType() {
        return providerType;
    }

    Boolean schedulingAvailable() {
        return schedulingAvailable;
    }

    Integer searchProviderId() {
        return searchProviderId;
    }

    List<String> specialNeeds() {
        return specialNeeds;
    }

    List<String> specialties() {
        return specialties;
    }

    TenantData tenantData() {
        return tenantData;
    }
}
