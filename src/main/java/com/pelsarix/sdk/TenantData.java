/*
 * Immutable Gson-mapped tenant settings: education entries, network membership, office hours and a
 * plan logo URL, exposed through plain accessors.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class TenantData {

  @SerializedName("education")
  private final List<String> education;

  /**
   * Boxed Boolean, so it stays null when the key is missing, and unboxing it without a null check
   * throws.
   */
  @SerializedName("inNetwork")
  private final Boolean inNetwork;

  @SerializedName("officeHours")
  private final List<OfficeHour> officeHours;

  @SerializedName("planLogoURL")
  private final String planLogoURL;

  TenantData(List<String> education, Boolean inNetwork, List<OfficeHour> officeHours,
      String planLogoURL) {
    this.education = education;
    this.inNetwork = inNetwork;
    this.officeHours = officeHours;
    this.planLogoURL = planLogoURL;
  }

  List<String> education() {
    return education;
  }

  Boolean inNetwork() {
    return inNetwork;
  }

  List<OfficeHour> officeHours() {
    return officeHours;
  }

  String planLogoURL() {
    return planLogoURL;
  }
}
