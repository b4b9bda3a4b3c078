/*
 * TextWatcher whose before- and after-change callbacks do nothing, so a subclass needs to
 * implement only onTextChanged.
 */
package com.pelsarix.sdk;

import android.text.Editable;
import android.text.TextWatcher;

abstract class SimpleWatcher implements TextWatcher {

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public abstract void onTextChanged(CharSequence charSequence, int start, int before, int count);

  @Override
  public void afterTextChanged(Editable s) {

  }
}
