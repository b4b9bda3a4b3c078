/*
 * Holds one user's profile fields and organization, fixed at construction, and carries them across
 * Android Parcels. Instances come from a MeResponse through the delegating constructor, or are
 * rebuilt from a Parcel through CREATOR. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order, because a Parcel keeps no field names.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerUser implements Parcelable {

    public static final Parcelable.Creator<PagerUser> CREATOR = new Parcelable.Creator<PagerUser>() {
        @Override
        public PagerUser createFromParcel(final Parcel in) {
            return new PagerUser(in);
        }

        @Override
        public PagerUser[] newArray(final int size) {
            return new PagerUser[size];
        }
    };

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final boolean consentOfCare;
    private final boolean isGuest;
    private final Organization organization;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two lines on either
     * side shifts every later value into the wrong field. Each boolean comes back from a single
     * byte, where any nonzero value counts as true.
     */
    private PagerUser(final Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email =  in.readString();
        consentOfCare = in.readByte() != 0;
        isGuest = in.readByte() != 0;
        organization = in.readParcelable(Organization.class.getClassLoader());
    }

    /**
     * Copies each field from the response and builds the Organization from that same response. A
     * null meResponse throws a NullPointerException on the first accessor call.
     */
    PagerUser(final MeResponse meResponse) {
        this(
                meResponse.id(),
                meResponse.firstName(),
                meResponse.lastName(),
                meResponse.email(),
                meResponse.consentOfCare(),
                meResponse.isGuest(),
                new Organization(meResponse)
        );
    }

    PagerUser(
            final String id,
            final String firstName,
            final String lastName,
            final String email,
            final boolean consentOfCare,
            final boolean isGuest,
            final Organization organization
    ) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.consentOfCare = consentOfCare;
        this.isGuest = isGuest;
        this.organization = organization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Email.
     *
     * @return an email
     */
    public String email() {
        return this.email;
    }

    /**
     * First name.
     *
     * @return a first name
     */
    public String firstName() {
        return this.firstName;
    }

    /**
     * If true the user has accepted the informed consent of care
     *
     * @return true if accepted
     */
    public boolean hasAcceptedConsentOfCare() {
        return this.consentOfCare;
    }

    /**
     * sdk internal Id.
     *
     * @return id
     */
    public String id() {
        return this.id;
    }

    /**
     * If true the user is a Guest.
     *
     * @return true if user is guest
     */
    public boolean isGuest() {
        return this.isGuest;
    }

    /**
     * Last Name.
     *
     * @return a last name
     */
    public String lastName() {
        return this.lastName;
    }

    /**
     * Returns information about organization user belongs to.
     *
     * @return an organization
     */
    Organization organization() {
        // Package-private, unlike the other accessors, so callers outside this package cannot read
        // the organization.
        return this.organization;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        // Parcel has no boolean writer here, so each flag is stored as one byte, 1 for true and 0
        // for false, matching the readByte calls in the Parcel constructor.
        dest.writeByte((byte) (this.consentOfCare ? 1 : 0));
        dest.writeByte((byte) (this.isGuest ? 1 : 0));
        // Written as a nested Parcelable. The Parcel constructor reads it back with Organization's
        // class loader so that the right type is recreated.
        dest.writeParcelable(this.organization, flags);
    }
}
