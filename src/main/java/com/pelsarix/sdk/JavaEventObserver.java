/*
 * Observes LiveData of Event wrappers and passes the content to the callback only when
 * getContentIfNotHandled returns it, so consumed events are not delivered again. Null events or a
 * null callback are ignored.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class JavaEventObserver<T> implements Observer<Event<T>> {

  interface OnEventChanged<T>{
    void onUnhandledContent(@NonNull T content);
  }

  @Nullable
  private JavaEventObserver.OnEventChanged<T> onEventChanged;

  @Override
  public void onChanged(Event<T> tEvent) {
    if (tEvent != null && onEventChanged != null) {
      T content = tEvent.getContentIfNotHandled();
      if (content != null) {
        onEventChanged.onUnhandledContent(content);
      }
    }
  }

  JavaEventObserver(OnEventChanged<T> onEventChanged){
    this.onEventChanged = onEventChanged;
  }
}
