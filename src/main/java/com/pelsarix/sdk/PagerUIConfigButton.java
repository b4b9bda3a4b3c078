package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Button styling. A positive legacyHeight marks a config from the deprecated create call. The -1
 * value marks the unused field.
 */
public final class PagerUIConfigButton implements Parcelable {

  public static final Parcelable.Creator<PagerUIConfigButton> CREATOR = new Parcelable.Creator<PagerUIConfigButton>() {
    @Override
    public PagerUIConfigButton createFromParcel(Parcel in) {
      return new PagerUIConfigButton(in);
    }

    @Override
    public PagerUIConfigButton[] newArray(int size) {
      return new PagerUIConfigButton[size];
    }
  };

  private static final float DEFAULT_CORNER_RADIUS = 8f;
  private static final int DEFAULT_MIN_HEIGHT = 48;
  /**
   * Subtracted from legacy heights. For example, a legacy height of 64 yields 48.
   */
  private static final int LEGACY_INSET_OFFSET = 16;

  private final float cornerRadius;
  private final int minHeight;
  private final int legacyHeight;

  private PagerUIConfigButton(float cornerRadius, int minHeight, int legacyHeight) {
    this.cornerRadius = cornerRadius;
    this.minHeight = minHeight;
    this.legacyHeight = legacyHeight;
  }

  /**
   * The read order must match writeToParcel: cornerRadius, then minHeight, then legacyHeight.
   */
  PagerUIConfigButton(Parcel in) {
    cornerRadius = in.readFloat();
    minHeight = in.readInt();
    legacyHeight = in.readInt();
  }

  /**
   * Create a {@link PagerUIConfigButton} with given radius and height.
   *
   * @param cornerRadius The corner radius of the button.
   * @param height The height of the button.
   * @return {@link PagerUIConfigButton}
   *
   * @deprecated use {@link #createWithRadiusAndHeight(float, int)} instead.
   */
  @Deprecated
  @SuppressWarnings("unused")
  public static PagerUIConfigButton create(float cornerRadius, int height) {
    // The height goes to legacyHeight, so height() subtracts LEGACY_INSET_OFFSET from it.
    return new PagerUIConfigButton(cornerRadius, -1, height);
  }

  /**
   * Create a {@link PagerUIConfigButton} with given radius and height.
   *
   * @param cornerRadius The corner radius of the button.
   * @param height The height of the button.
   * @return {@link PagerUIConfigButton}
   */
  public static PagerUIConfigButton createWithRadiusAndHeight(float cornerRadius, int height) {
    return new PagerUIConfigButton(cornerRadius, height, -1);
  }

  /**
   * Get the default {@link PagerUIConfigButton}.
   * @return The default {@link PagerUIConfigButton}
   */
  public static PagerUIConfigButton defaultButtonConfig() {
    return new PagerUIConfigButton(DEFAULT_CORNER_RADIUS, DEFAULT_MIN_HEIGHT, -1);
  }

  float cornerRadius() {
    return cornerRadius;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  int height() {
    // A legacy height of 16 or less gives 0 or a negative value. A non-positive legacy height
    // falls back to minHeight, which may be -1.
    if (legacyHeight > 0) {
      return legacyHeight - LEGACY_INSET_OFFSET;
    }
    return minHeight;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(cornerRadius);
    dest.writeInt(minHeight);
    dest.writeInt(legacyHeight);
  }
}
