/*
 * Callback that handles a source LiveData value and may update the mediator.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun interface MediatorObserver<IN, OUT> {

  fun run(
    source: LiveData<IN>,
    mediator: MediatorLiveData<OUT>,
    value: IN
  )
}
