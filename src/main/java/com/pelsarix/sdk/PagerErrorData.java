package com.pelsarix.sdk;

import android.os.Parcelable;

import java.util.Map;

/** Contains extra data for {@link PagerError} errors. */
public interface PagerErrorData extends Parcelable {

  /** Returns a raw map for the extra data. */
  Map<String, Object> rawData();
}
