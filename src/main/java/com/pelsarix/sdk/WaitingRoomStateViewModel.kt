/*
 * Tracks a waiting room for the encounter read from the bundle. Polling collects repository
 * updates, publishes each accepted one as data, derives a walking index from its position and
 * clears the loading flag. Loading starts true and stays true until the first update arrives.
 * Stopping cancels the job held in pollingJob.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class WaitingRoomStateViewModel(
    val bundle: Bundle?,
    private val repository: WaitingRoomRepository
) : ScopedViewModel() {

    private var pollingJob: Job? = null
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _data = MutableLiveData<WaitingRoomData>()
    val data: LiveData<WaitingRoomData> = _data

    private val _walkingIndex = MutableLiveData<Int>()
    val walkingIndex: LiveData<Int> = _walkingIndex

    /**
     * Null when the bundle is absent or holds no Encounter under ENCOUNTER_EXTRA; polling then
     * launches but never publishes anything.
     */
    private var encounter: Encounter? = bundle?.getParcelable<Parcelable>(ENCOUNTER_EXTRA) as? Encounter

    companion object {
        const val ENCOUNTER_EXTRA = "ENCOUNTER_EXTRA"
    }

    init {
        _loading.value = true
    }

    /**
     * Position 0 gives 2 and position 1 gives 1; null or any other position gives 0.
     */
    private fun walkingIndex(position: Int?): Int {
        if (position == null) return 0
        return when (position) {
            0 -> 2
            1 -> 1
            else -> 0
        }
    }

    fun startPollingWaitingRoom() {
        pollingJob = viewModelScope.launch {
            encounter?.let {
                repository.observeWaitingRoom(it.identifier())
                    // Once data is present, empty updates are ignored
                    .filter {
                        // Before the first update, even an empty one is accepted, so loading can
                        // still end.
                        _data.value == null || !it.isEmpty()
                    }
                    .distinctUntilChanged()
                    .collect {
                        _data.value = it
                        _walkingIndex.value = walkingIndex(it.position)
                        _loading.value = false
                    }
            }
        }
    }

    fun stopPollingWaitingRoom() {
        pollingJob?.cancel()
    }
}
