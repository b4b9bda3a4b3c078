/*
 * Builds a display-ready healthcare provider from a SchedulingResponse and carries it between
 * components as a Parcelable. The main constructor normalizes every field through StringUtils and
 * ArgumentsUtil helpers, with fallbacks such as the N/A text, a one-element N/A list or
 * Boolean.FALSE. It also formats derived values: the joined specialties, the two-line address and
 * the office-hour lines. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, since a Parcel stores no field names.
 */
package com.pelsarix.sdk;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

final class Provider implements Parcelable {

    public static final String FEMALE = "female";
    public static final String MALE = "male";
    private static final String NA = "N/A";
    private static final String OFFICE_FORMAT = "%s %s - %s";
    /**
     * Immutable list used where a list should show a single N/A entry instead of being empty.
     */
    private static final List<String> EMPTY_NA_LIST = Collections.singletonList(NA);
    private static final List<String> EMPTY_LIST = Collections.emptyList();

    /**
     * Creator to create the object from within the implementation
     */
    public static final Creator<Provider> CREATOR = new Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider(in);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

    private final String address;
    private final String areasOfSpecialization;
    private final String distance;
    private final List<String> education;
    private final String gender;
    private final Boolean inNetwork;
    private final List<String> languages;
    private final String latitude;
    private final String logoUrl;
    private final String longitude;
    private final String name;
    private final String npi;
    private final List<String> officeHours;
    private final List<ProviderContact> providerContacts;
    private final String providerGroup;
    private final String specialNeeds;
    private final String specialty;
    private final String specializations;
    private final Type type;

    /**
     * Most values are read through suppliers, so chained calls on the response such as
     * tenantData() and address().loc() run inside the helper together with its fallback. npi is
     * copied as is, with no fallback.
     */
    Provider(SchedulingResponse response) {
        name = StringUtils.forceNotAvailable(
                () -> StringUtils.capitalizeFirst(StringUtils.unavailableString(response.name()))
        );
        distance = StringUtils.forceEmpty(response::distanceInMiles);
        gender = StringUtils.forceNotAvailable(
                () -> StringUtils.capitalizeFirst(StringUtils.unavailableString(response.gender()))
        );
        specialty = StringUtils.forceNotAvailable(() -> StringUtils.capitalizeFirst(
                StringUtils.unavailableString(StringUtils.join(", ", response.specialties()))
        ));

        // Specialty names and areas come from one pass over the same list and are returned
        // together as a pair.
        Pair<String, String> specArea = extractSpecialization(response);

        specializations = specArea.first;
        areasOfSpecialization = specArea.second;
        // Boolean.FALSE is passed as the fallback for a missing in-network flag.
        inNetwork = ArgumentsUtil.forceNotNull(() -> response.tenantData().inNetwork(), Boolean.FALSE);
        type = typeOf(response);
        logoUrl = StringUtils.forceNotAvailable(() -> response.tenantData().planLogoURL());
        address = StringUtils.forceNotAvailable(
                () -> AddressUtils.formattedTwoLineAddress(addressFrom(response))
        );
        npi = response.npi();
        providerGroup = StringUtils.forceNotAvailable(() -> response.providerGroup());
        education = ArgumentsUtil.forceNotNull(
                () -> response.tenantData().education(),
                EMPTY_NA_LIST
        );
        languages = ArgumentsUtil.forceNotNull(() -> response.languages(), EMPTY_NA_LIST);
        // A null contact list maps to an empty list.
        providerContacts = mapContacts(
                ArgumentsUtil.forceNotNull(() -> response.contacts(), Collections.<Contact>emptyList())
        );
        officeHours = ArgumentsUtil.forceNotNull(() -> officeHours(response), EMPTY_NA_LIST);
        latitude = StringUtils.forceNotAvailable(() -> response.address().loc().lat());
        longitude = StringUtils.forceNotAvailable(() -> response.address().loc().lng());
        specialNeeds = StringUtils.capitalizeFirst(StringUtils.join(
                ", ", ArgumentsUtil.forceNotNull(() -> response.specialNeeds(), EMPTY_LIST)
        ));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. type is rebuilt from its
     * ordinal, with -1 meaning null.
     */
    protected Provider(Parcel in) {
        name = in.readString();
        distance = in.readString();
        gender = in.readString();
        specialty = in.readString();
        specializations = in.readString();
        areasOfSpecialization = in.readString();
        inNetwork = (Boolean) in.readValue(Boolean.class.getClassLoader());
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : Type.values()[tmpType];
        logoUrl = in.readString();
        address = in.readString();
        npi = in.readString();
        providerGroup = in.readString();
        education = in.createStringArrayList();
        languages = in.createStringArrayList();
        // Contacts were written with writeArray, which uses the same count-then-values layout that
        // readArrayList reads.
        providerContacts = in.readArrayList(Contact.class.getClassLoader());
        officeHours = in.createStringArrayList();
        latitude = in.readString();
        longitude = in.readString();
        specialNeeds = in.readString();
    }

    List<String> officeHours() {
        return officeHours;
    }

    /**
     * Formats each office hour in list order; for example, day Mon, start 09:00 and end 17:00
     * become "Mon 09:00 - 17:00". It dereferences the tenant data and its office-hour list
     * directly, so both must be present.
     */
    private List<String> officeHours(SchedulingResponse response) {
        List<OfficeHour> officeHours = response.tenantData().officeHours();
        int size = officeHours.size();
        List<String> mapped = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            mapped.add(officeValue(officeHours.get(i)));
        }
        return mapped;
    }

    /**
     * Copies city, street, state, zip and coordinates from the response address into the builder
     * used for the two-line address. address() and loc() are dereferenced, so both must be
     * present.
     */
    private AddressUtility addressFrom(SchedulingResponse response) {
        return new AddressUtility.Builder()
                .city(response.address().city())
                .street(response.address().street())
                .state(response.address().state())
                .zip(response.address().zipCode())
                .longitude(response.address().loc().lng())
                .latitude(response.address().loc().lat())
                .build();
    }

    /**
     * Keeps specialty names in response order, duplicates included. Areas go through a TreeSet,
     * which drops duplicates and sorts them; for example, areas [Sports, Adult] and [Adult] join
     * to "Adult, Sports". A null area list gives two joins of empty collections.
     */
    private Pair<String, String> extractSpecialization(SchedulingResponse response) {
        List<String> specializations = new ArrayList<>();
        Set<String> areaOfSpecializations = new TreeSet<>();
        if (response.areaOfSpecializations() != null) {
            for (AreaOfSpecialization areaOfSpecialization : response.areaOfSpecializations()) {
                if (areaOfSpecialization.specialtyName() != null) {
                    specializations.add(areaOfSpecialization.specialtyName());
                }
                if (areaOfSpecialization.areaOfSpecialization() != null) {
                    areaOfSpecializations.addAll(areaOfSpecialization.areaOfSpecialization());
                }
            }
        }
        String specialization = StringUtils.join(", ", specializations);
        String areaOfSpecialization = StringUtils.join(", ", areaOfSpecializations);
        return new Pair<>(specialization, areaOfSpecialization);
    }

    /**
     * Only the contact code is capitalized; the value is kept as given.
     */
    private List<ProviderContact> mapContacts(List<Contact> contacts) {
        List<ProviderContact> providerContacts = new ArrayList<>();
        for (Contact contact : contacts) {
            providerContacts.add(new ProviderContact(
                    StringUtils.capitalizeFirst(contact.code()),
                    contact.value()
            ));
        }
        return providerContacts;
    }

    private String officeValue(OfficeHour officeHour) {
        return String.format(Locale.getDefault(), OFFICE_FORMAT,
                officeHour.day(),
                officeHour.start(),
                officeHour.end()
        );
    }

    private Type typeOf(SchedulingResponse response) {
        return Type.from(response.providerType());
    }

    String address() {
        return address;
    }

    String areasOfSpecialization() {
        return areasOfSpecialization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String distance() {
        return distance;
    }

    List<String> education() {
        return education;
    }

    String gender() {
        return gender;
    }

    Boolean inNetwork() {
        return inNetwork;
    }

    boolean isFemale() {
        // gender was capitalized at construction, and the case-insensitive compare still matches
        // "Female". A value such as N/A matches neither gender.
        return !StringUtils.isNullOrEmpty(gender) && gender.equalsIgnoreCase(FEMALE);
    }

    boolean isHospital() {
        // Ancillary providers count as hospitals too; a null type counts as neither.
        return type == Type.HOSPITAL || type == Type.ANCILLARY;
    }

    boolean isMale() {
        return !StringUtils.isNullOrEmpty(gender) && gender.equalsIgnoreCase(MALE);
    }

    List<String> languages() {
        return languages;
    }

    String latitude() {
        return latitude;
    }

    /**
     * Converts the stored distance for the configured locale. It uses the miles format string for
     * imperial results and the kilometre one otherwise, then fills in the converted value.
     */
    String localizedDistance(Resources resources) {
        DistanceUtils.Distance distance = DistanceUtils.localizeDistance(this.distance,
                SDKProvider.configuration().locale()
        );
        return resources.getString(
                distance.getMeasuringSystem() == MeasuringSystem.IMPERIAL ? R.string.pager_search_provider_distance_format_miles : R.string.pager_search_provider_distance_format_km,
                distance.getValue()
        );
    }

    String logoUrl() {
        return logoUrl;
    }

    String longitude() {
        return longitude;
    }

    String name() {
        return name;
    }

    String npi() {
        return npi;
    }

    List<ProviderContact> providerContacts() {
        return providerContacts;
    }

    String providerGroup() {
        return providerGroup;
    }

    String specialNeeds() {
        return specialNeeds;
    }

    String specializationTitle() {
        // Uses the joined specialty names, and falls back to the specialty text when they are null
        // or empty.
        if (!StringUtils.isNullOrEmpty(specializations())) return specializations();
        return specialty();
    }

    String specializations() {
        return specializations;
    }

    String specialty() {
        return specialty;
    }

    Type type() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(distance);
        dest.writeString(gender);
        dest.writeString(specialty);
        dest.writeString(specializations);
        dest.writeString(areasOfSpecialization);
        dest.writeValue(inNetwork);
        // The enum ordinal is written instead of the constant, so both ends rely on the same
        // constant order; -1 stands for a null type.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(logoUrl);
        dest.writeString(address);
        dest.writeString(npi);
        dest.writeString(providerGroup);
        dest.writeStringList(education);
        dest.writeStringList(languages);
        // Contacts go out as an array, each written as a Parcelable value, to match readArrayList
        // in the Parcel constructor.
        dest.writeArray(providerContacts.toArray());
        dest.writeStringList(officeHours);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(specialNeeds);
    }

    enum Type {
        UNKNOWN("unknown"),
        PRACTITIONER("practitioner"),
        HOSPITAL("hospital"),
        ANCILLARY("ancillary");

        /**
         * Matches the given value case-insensitively against each constant's key; for example,
         * "Hospital" gives HOSPITAL. An unmatched or null value gives UNKNOWN, since
         * equalsIgnoreCase(null) returns false.
         */
        static Type from(String value) {
            Type[] values = values();
            for (Type type : values) {
                if (type.from().equalsIgnoreCase(value)) {
                    return type;
                }
            }

            return UNKNOWN;
        }

        private final String from;

        String from() {
            return from;
        }

        Type(String from) {
            this.from = from;
        }
    }
}
