/*
 * Holds one triage record that Gson fills from JSON by the SerializedName keys. Absent keys leave
 * their fields null. The constructor is private, so instances come from deserialization, and each
 * accessor returns the stored field as is. The address is read from the "withAddress" key, and the
 * nested status, address and config objects come back as their own response types. The metadata
 * accessor returns the same map object that deserialization stored.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Map;

final class TriageDescriptionResponse {

    @SerializedName("status")
    private final StatusBody status;

    @SerializedName("patient")
    private final String patient;

    @SerializedName("visitId")
    private final String visitId;

    @SerializedName("clientType")
    private final String clientType;

    @SerializedName("createdAt")
    private final Date createdAt;

    @SerializedName("updatedAt")
    private final Date updatedAt;

    @SerializedName("id")
    private final String id;

    /**
     * The JSON key "withAddress" differs from the field name.
     */
    @SerializedName("withAddress")
    private final AddressResponse address;

    /**
     * Null when the key is missing; callers must check before iterating.
     */
    @SerializedName("metadata")
    private final Map<String, String> metadata;

    @SerializedName("encounterConfig")
    private final ConfigResponse config;

    private TriageDescriptionResponse(String id,
                                      String patient,
                                      String clientType,
                                      String visitId,
                                      Date updatedAt,
                                      Date createdAt,
                                      AddressResponse address,
                                      ConfigResponse config,
                                      StatusBody status,
                                      Map<String, String> metadata) {
        this.id = id;
        this.patient = patient;
        this.clientType = clientType;
        this.visitId = visitId;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.address = address;
        this.config = config;
        this.status = status;
        this.metadata = metadata;
    }

    AddressResponse address() {
        return address;
    }

    String clientType() {
        return clientType;
    }

    ConfigResponse config() { return config; }

    Date createdAt() {
        return createdAt;
    }

    String id() {
        return id;
    }

    Map<String, String> metadata() {
        return metadata;
    }

    String patient() {
        return patient;
    }

    StatusBody status() { return status; }

    Date updatedAt() {
        return updatedAt;
    }

    String visitId() {
        return visitId;
    }
}
