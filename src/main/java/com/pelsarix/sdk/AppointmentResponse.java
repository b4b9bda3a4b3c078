/*
 * Gson model of one appointment as the server sends it, with each JSON key matching its field
 * name. Gson must be configured to turn appointmentScheduledTimeISO into a Date, and
 * providerAddress is a nested AddressResponse. Appointment.create copies every field except
 * patient into an Appointment, taking the formatted address from providerAddress. All fields are
 * final and are read only through package-level accessors.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

final class AppointmentResponse {
    @SerializedName("id")
    private final String id;
    @SerializedName("providerSpecialty")
    private final String providerSpecialty;
    @SerializedName("providerName")
    private final String providerName;
    @SerializedName("providerPhone")
    private final String providerPhone;
    @SerializedName("providerGender")
    private final String providerGender;
    @SerializedName("copayInformation")
    private final String copayInformation;
    @SerializedName("appointmentScheduledTimeISO")
    private final Date appointmentScheduledTimeISO;
    @SerializedName("patient")
    private final String patient;
    @SerializedName("triage")
    private final String triage;
    @SerializedName("providerAddress")
    private final AddressResponse providerAddress;
    @SerializedName("nurseNotes")
    private final String nurseNotes;
    @SerializedName("status")
    private final String status;

    /**
     * Arguments follow the field order. Gson fills the final fields reflectively and does not call
     * this constructor.
     */
    AppointmentResponse(
        String id,
        String providerSpecialty,
        String providerName,
        String providerPhone,
        String providerGender,
        String copayInformation,
        Date appointmentScheduledTimeISO,
        String patient,
        String triage,
        AddressResponse providerAddress,
        String nurseNotes,
        String status
    ) {
        this.id = id;
        this.providerSpecialty = providerSpecialty;
        this.providerName = providerName;
        this.providerPhone = providerPhone;
        this.providerGender = providerGender;
        this.copayInformation = copayInformation;
        this.appointmentScheduledTimeISO = appointmentScheduledTimeISO;
        this.patient = patient;
        this.triage = triage;
        this.providerAddress = providerAddress;
        this.nurseNotes = nurseNotes;
        this.status = status;
    }

    /**
     * Becomes the Appointment's date, which isUpcoming compares against today.
     */
    Date appointmentScheduledTimeISO() {
        return appointmentScheduledTimeISO;
    }

    String copayInformation() {
        return copayInformation;
    }

    String id() {
        return id;
    }

    String nurseNotes() {
        return nurseNotes;
    }

    String patient() {
        return patient;
    }

    /**
     * Nested address object; Appointment.create calls formattedAddress on it, so it must be
     * present.
     */
    AddressResponse providerAddress() {
        return providerAddress;
    }

    String providerGender() {
        return providerGender;
    }

    String providerName() {
        return providerName;
    }

    String providerPhone() {
        return providerPhone;
    }

    String providerSpecialty() {
        return providerSpecialty;
    }

    String status() {
        return status;
    }

    String triage() {
        return triage;
    }
}
