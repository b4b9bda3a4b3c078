/*
 * ViewModel base that gives subclasses a coroutine scope on the main dispatcher. Every coroutine
 * launched in that scope is cancelled when the ViewModel is cleared.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class ScopedViewModel: ViewModel() {

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     */
    private val viewModelJob: CompletableJob = SupervisorJob()

    val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
