/*
 * A mediator step that passes a source value on only when the predicate accepts it, so rejected
 * values leave the mediator's current value unchanged.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class FilterExt<T>(private val predicate: (T) -> Boolean) :
    MediatorObserver<T, T> {

    override fun run(
        source: LiveData<T>,
        mediator: MediatorLiveData<T>,
        value: T
    ) {
        if (predicate(value)) {
            mediator.value = value
        }
    }
}
