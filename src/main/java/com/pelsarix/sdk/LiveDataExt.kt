/*
 * Kotlin extensions for chaining LiveData: seeding a value, dropping repeats, mapping, switching,
 * filtering and observing once.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

internal fun <T, LD : MutableLiveData<T>> LD.default(initialValue: T) : LD {
    // This sets the value synchronously, so LiveData requires it to run on the main thread; it
    // returns the same instance for chaining.
    value = initialValue
    return this
}

internal fun <T> LiveData<T>.distinct(): LiveData<T> {
    val result = MediatorLiveData<T>()
    // Each value is compared with equals against the last one emitted, so the inputs 1, 1, 2 emit
    // 1 then 2.
    result.addSource(this) { x -> if (x != result.value) result.value = x }
    return result
}

internal fun <T, X> LiveData<T>.map(mapFunction: (T) -> X): LiveData<X> =
    Transformations.map(this) { mapFunction(it) }

internal fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>): LiveData<Y> =
    Transformations.switchMap(this) { transform(it) }

internal fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    val data = MediatorLiveData<T>()
    data.addSource(this) { FilterExt(predicate).run(this, data, it) }
    return data
}

internal fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    // observeForever is not tied to a lifecycle, so the wrapper removes itself after it delivers
    // the first value.
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}
