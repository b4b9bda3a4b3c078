/*
 * Immutable appointment value, built either from a server AppointmentResponse or from explicit
 * fields, and passed between screens as a Parcelable. The display helpers format the date and
 * time. Any exception thrown while formatting gives an empty string instead of propagating. An
 * appointment counts as upcoming only when its date is after today and its status is not canceled;
 * every other appointment counts as past, and compareTo sorts on that split. The Parcel
 * constructor and writeToParcel must handle the same sixteen values in the same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class Appointment implements UAppointment, Parcelable, Comparable<Appointment> {
    /**
     * Compared with equalsIgnoreCase, so "CANCELED" or "Canceled" also mark the appointment as
     * canceled.
     */
    private static final String CANCELED = "canceled";
    /**
     * Required by Parcelable; createFromParcel rebuilds the object through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
    private static final String FEMALE = "female";
    private static final String MALE = "male";
    private final String address;
    private final String avatar;
    private final String cancellationCost;
    private final Date date;
    private final String id;
    private final String copay;
    private final String triageId;
    private final String providerGender;
    private final String providerName;
    private final String phone;
    private final String providerSpeciality;
    private final String nurseNote;
    private final String organizationCode;
    private final String teleconsultFee;
    private final String totalCost;
    private final String appointmentStatus;

    /**
     * Reads values in exactly the order writeToParcel writes them. Almost all of them are strings,
     * so swapping two reads would mix fields up without any error.
     */
    private Appointment(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        providerName = in.readString();
        // The date travels as epoch milliseconds, written by date.getTime() in writeToParcel.
        date = new Date(in.readLong());
        providerSpeciality = in.readString();
        providerGender = in.readString();
        address = in.readString();
        phone = in.readString();
        nurseNote = in.readString();
        copay = in.readString();
        triageId = in.readString();
        cancellationCost = in.readString();
        organizationCode = in.readString();
        teleconsultFee = in.readString();
        totalCost = in.readString();
        appointmentStatus = in.readString();
    }

    /**
     * Maps a server response to an appointment. Avatar, cancellation cost, teleconsult fee and
     * total cost become empty strings because AppointmentResponse has no such fields.
     * providerAddress must be non-null because formattedAddress is called on it.
     */
    static Appointment create(
        AppointmentResponse response,
        String organizationCode
    ) {
        return create(
            response.id(),
            "",
            response.providerName(),
            response.appointmentScheduledTimeISO(),
            response.providerSpecialty(),
            response.providerGender(),
            response.providerAddress().formattedAddress(),
            response.providerPhone(),
            response.nurseNotes(),
            response.copayInformation(),
            response.triage(),
            "",
            organizationCode,
            "",
            "",
            response.status()
        );
    }

    /**
     * Forwards every argument unchanged to the private constructor; the parameter called name
     * becomes providerName.
     */
    static Appointment create(
        String id,
        String avatar,
        String name,
        Date date,
        String speciality,
        String gender,
        String address,
        String phone,
        String nurseNote,
        String copay,
        String triageId,
        String cancellationCost,
        String organizationCode,
        String teleconsultFee,
        String totalCost,
        String appointmentStatus
    ) {
        return new Appointment(
            id,
            avatar,
            name,
            date,
            speciality,
            gender,
            address,
            phone,
            nurseNote,
            copay,
            triageId,
            cancellationCost,
            organizationCode,
            teleconsultFee,
            totalCost,
            appointmentStatus
        );
    }

    private Appointment(
        String id,
        String avatar,
        String providerName,
        Date date,
        String providerSpeciality,
        String providerGender,
        String address,
        String phone,
        String nurseNote,
        String copay,
        String triageId,
        String cancellationCost,
        String organizationCode,
        String teleconsultFee,
        String totalCost,
        String appointmentStatus
    ) {
        this.id = id;
        this.avatar = avatar;
        this.providerName = providerName;
        this.date = date;
        this.providerSpeciality = providerSpeciality;
        this.providerGender = providerGender;
        this.address = address;
        this.phone = phone;
        this.nurseNote = nurseNote;
        this.copay = copay;
        this.triageId = triageId;
        this.cancellationCost = cancellationCost;
        this.organizationCode = organizationCode;
        this.teleconsultFee = teleconsultFee;
        this.totalCost = totalCost;
        this.appointmentStatus = appointmentStatus;
    }

    String address() {
        return address;
    }

    String avatar() {
        return avatar;
    }

    String cancellationCost() {
        return cancellationCost;
    }

    String copay() {
        return copay;
    }

    Date date() {
        return date;
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Short time-of-day text for the date; any exception from LocalDateUtils yields "".
     */
    String hour() {
        try {
            return LocalDateUtils.timeShort(date());
        } catch (Exception e) {
            return "";
        }
    }

    String id() {
        return id;
    }

    /**
     * String.equalsIgnoreCase(null) is false, so a null status never counts as canceled.
     */
    boolean isCancelAppointment() {
        return CANCELED.equalsIgnoreCase(appointmentStatus);
    }

    /**
     * Null or empty gender returns false; otherwise a case-insensitive exact match, so "Female"
     * makes isFemale true and isMale false, and any other value makes both false.
     */
    boolean isFemale() {
        return !StringUtils.isNullOrEmpty(providerGender) && providerGender.equalsIgnoreCase(FEMALE);
    }

    /**
     * Same rule as isFemale, matched against "male".
     */
    boolean isMale() {
        return !StringUtils.isNullOrEmpty(providerGender) && providerGender.equalsIgnoreCase(MALE);
    }

    /**
     * Defined as the negation of isUpcoming, so a canceled appointment with a future date also
     * counts as past.
     */
    boolean isPastAppointment() {
        return !isUpcoming();
    }

    /**
     * Needs both a date after today, as LocalDateUtils.isAfterThanToday decides, and a status
     * other than canceled.
     */
    boolean isUpcoming() {
        return LocalDateUtils.isAfterThanToday(date) && !isCancelAppointment();
    }

    /**
     * Long date text, with the same empty-string fallback as hour.
     */
    String longDate() {
        try {
            return LocalDateUtils.dateLong(date());
        } catch (Exception e) {
            return "";
        }
    }

    String nurseNote() {
        return nurseNote;
    }

    String organizationCode() {
        return organizationCode;
    }

    String phone() {
        return phone;
    }

    String providerGender() {
        return providerGender;
    }

    String providerName() {
        return providerName;
    }

    String providerSpeciality() {
        return providerSpeciality;
    }

    /**
     * Medium date text, with the same empty-string fallback as hour.
     */
    String shortDate() {
        try {
            return LocalDateUtils.dateMedium(date());
        } catch (Exception e) {
            return "";
        }
    }

    String teleconsultFee() {
        return teleconsultFee;
    }

    String totalCost() {
        return totalCost;
    }

    String triageId() {
        return triageId;
    }

    /**
     * Must mirror the Parcel constructor field for field; date must be non-null because getTime is
     * called on it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(avatar);
        parcel.writeString(providerName);
        parcel.writeLong(date.getTime());
        parcel.writeString(providerSpeciality);
        parcel.writeString(providerGender);
        parcel.writeString(address);
        parcel.writeString(phone);
        parcel.writeString(nurseNote);
        parcel.writeString(copay);
        parcel.writeString(triageId);
        parcel.writeString(cancellationCost);
        parcel.writeString(organizationCode);
        parcel.writeString(teleconsultFee);
        parcel.writeString(totalCost);
        parcel.writeString(appointmentStatus);
    }

    /**
     * Upcoming appointments sort before past ones. Upcoming appointments run earliest first, and
     * past ones run latest first. For example, upcoming on the 10th and 12th give 10th then 12th,
     * while past on the 1st and 5th give 5th then 1st. isUpcoming reads the current date, so the
     * same pair can compare differently later.
     */
    @Override
    public int compareTo(Appointment other) {
        // 「予約済」「終了済」順でソート
        if (this.isUpcoming() && other.isPastAppointment()) return -1;
        if (this.isPastAppointment() && other.isUpcoming()) return 1;
        // Ascending by date, so the nearest upcoming appointment comes first.
        if (this.isUpcoming() && other.isUpcoming()) return this.date().compareTo(other.date());
        // Arguments are swapped so the most recent past appointment comes first.
        if (this.isPastAppointment() && other.isPastAppointment()) return other.date().compareTo(this.date());
        return 0;
    }
}
