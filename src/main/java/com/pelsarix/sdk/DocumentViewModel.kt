/*
 * Loads a list of documents one at a time and records the user's agreement to each, reporting
 * progress and errors to the UI through LiveData. Construction loads the document at index 0
 * straight away. agree() sends the current document to the repository, then advances the index and
 * either loads the next document or, once the list is exhausted, emits a one-shot event. That
 * event is continue-with-chat-creation when no chat message was given, and go-to-chat otherwise.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * DocumentViewModel asynchronously loads [Document] object to be displayed.
 */
internal class DocumentViewModel(
    private val documentRepository: DocumentRepository,
    private val documentInfoArray: ArrayList<DocumentInfo>,
    private val documentChatMessage: DocumentChatMessage?
) : ScopedViewModel() {

    /**
     * Position in documentInfoArray of the current document, which starts at 0. The array must be
     * non-empty because init reads element 0.
     */
    private var index: Int = 0

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showDocument = MutableLiveData<Document?>()
    val showDocument: LiveData<Document?> = _showDocument

    private val _showFullScreenError = MutableLiveData<Throwable?>().default(null)
    val showFullScreenError: LiveData<Throwable?> = _showFullScreenError

    private val _showErrorDialog = MutableLiveData<Event<Throwable>?>()
    val showErrorDialog: LiveData<Event<Throwable>?> = _showErrorDialog

    private val _continueWithChatCreation = MutableLiveData<Event<Unit>?>()
    val continueWithChatCreation: LiveData<Event<Unit>?> = _continueWithChatCreation

    private val _goToChat = MutableLiveData<Event<Unit>?>()
    val goToChat: LiveData<Event<Unit>?> = _goToChat

    init {
        loadDocument()
    }

    /**
     * Example: with 2 documents, the second successful agree raises index to 2 and this returns
     * false.
     */
    private fun hasMoreDocuments(): Boolean = index < documentInfoArray.size

    private fun nextDocument() {
        if (hasMoreDocuments())
            loadDocument()
        else if (documentChatMessage == null)
            _continueWithChatCreation.value = Event(Unit)
        else
            _goToChat.value = Event(Unit)
    }

    fun agree() {
        _showLoading.value = true
        _showFullScreenError.value = null

        // The document is captured before launching, so tracking and the request refer to the
        // document shown when the user pressed agree.
        val documentInfo = documentInfoArray[index]

        Tracker.event(TrackEvent.DOCUMENT_ACCEPT_PRESSED)
            .putAllParam(TrackUtils.documentInfoParams(documentInfo))
            .track()

        viewModelScope.launch {
            try {
                documentRepository.agreeDocument(documentInfo, documentChatMessage?.triageId())

                Tracker.event(TrackEvent.DOCUMENT_ACCEPT_SUCCESS)
                    .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                    .track()

                // The index advances only after the request succeeds; on failure it is unchanged,
                // so calling agree again retries the same document.
                index++
                nextDocument()
            } catch (throwable: Throwable) {
                // Rethrows if the coroutine was cancelled, for example when the scope is cleared,
                // so cancellation is not tracked or shown as an error.
                ensureActive()

                Tracker.event(TrackEvent.DOCUMENT_ACCEPT_ERROR)
                    .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                    .withThrowable(throwable)
                    .track()

                _showLoading.value = false
                _showErrorDialog.value = Event(throwable)
            }
        }
    }

    fun loadDocument() {
        val documentInfo = documentInfoArray[index]

        // A document without an id or version id is never requested; a full-screen error is shown
        // instead.
        if (documentInfo.documentId() == null || documentInfo.versionId() == null) {
            Tracker.event(TrackEvent.SDK_DOCUMENT_FRAGMENT_ERROR)
                .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                .putParam("reason", "invalid error data")
                .track()

            _showFullScreenError.value = Exception("invalid error data")
            return
        }

        _showLoading.value = true
        _showFullScreenError.value = null

        viewModelScope.launch {
            try {
                val document = documentRepository.getDocument(documentInfo)

                _showLoading.value = false
                _showDocument.value = document
            } catch (throwable: Throwable) {
                // Rethrows on cancellation so that a cleared ViewModel does not publish a loading
                // error.
                ensureActive()

                Tracker.event(TrackEvent.DOCUMENT_LOADING_ERROR)
                    .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                    .withThrowable(throwable)
                    .track()

                _showFullScreenError.value = throwable
            }
        }
    }
}
