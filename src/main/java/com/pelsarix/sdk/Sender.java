/*
 * Immutable description of a message sender: an id, a type, a display name and an avatar URL. It
 * can be parcelled, and Gson maps it from the JSON keys given in the SerializedName annotations.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

final class Sender implements Parcelable {

  private static final String DEFAULT_NAME = "Pager";

  @SerializedName("id")
  private final String id;

  @SerializedName("type")
  private final String type;

  @SerializedName("displayName")
  private final String displayName;

  @SerializedName("avatarUrl")
  private final String avatarUrl;

  /**
   * Reads in the order writeToParcel writes. It skips the "null" name substitution because the
   * parcelled name was already substituted when first built.
   */
  private Sender(Parcel in) {
    id = in.readString();
    type = in.readString();
    displayName = in.readString();
    avatarUrl = in.readString();
  }

  Sender(String pagerId, String type, String displayName, String avatarUrl) {
    this.id = pagerId;
    this.type = type;
    // Only the literal text "null" is replaced, so "null" becomes "Pager", while a real null
    // reference is stored unchanged.
    this.displayName = "null".equals(displayName) ? DEFAULT_NAME : displayName;
    this.avatarUrl = avatarUrl;
  }

  /**
   * Empty strings for all four fields, so the "null" substitution does not apply.
   */
  static Sender empty() {
    return new Sender("", "", "", "");
  }

  String avatarUrl() {
    return avatarUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  String displayName() {
    return displayName;
  }

  String id() {
    return id;
  }

  String type() {
    return type;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(type);
    dest.writeString(displayName);
    dest.writeString(avatarUrl);
  }

  public static final Creator<Sender> CREATOR = new Creator<Sender>() {
    @Override
    public Sender createFromParcel(Parcel in) {
      return new Sender(in);
    }

    @Override
    public Sender[] newArray(int size) {
      return new Sender[size];
    }
  };
}
