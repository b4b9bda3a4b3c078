/*
 * Drives the feedback survey screen: on creation it loads the survey config, and on submit it
 * rates the triage, records a tracking event, then posts the feedback text as an answer to the
 * original chat message. The view sees state only through the LiveData fields, and one-off
 * outcomes (error dialogs, the updated message) are wrapped in Event. Load failures show a
 * fullscreen error, while submit failures show a dialog.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

private const val FEEDBACK_ANSWER_ID = "feedback"

internal class FeedbackSurveyViewModel(
    private val originalChatMessage: InputListChatMessage,
    private val feedbackSurveyTask: FeedbackSurveyTask,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _surveyContent = MutableLiveData<List<FeedbackUIModel>>()
    val surveyContent: LiveData<List<FeedbackUIModel>> = _surveyContent

    private val _isFullscreenError = MutableLiveData<Throwable?>()
    val isFullscreenError: LiveData<Throwable?> = _isFullscreenError

    private val _showErrorDialog = MutableLiveData<Event<Throwable>>()
    val showErrorDialog: LiveData<Event<Throwable>> = _showErrorDialog

    private val _updateMessageWithAnswer = MutableLiveData<Event<ChatMessage>>()
    val updateMessageWithAnswer: LiveData<Event<ChatMessage>> = _updateMessageWithAnswer

    /**
     * Loading starts as soon as the view model is built, so the first observers already see the
     * loading state.
     */
    init {
        fetchFeedbackContent()
    }

    fun fetchFeedbackContent() {
        _isLoading.value = true
        _isFullscreenError.value = null

        viewModelScope.launch {
            try {
                val config = feedbackSurveyTask.feedbackConfig()

                _isLoading.value = false
                _surveyContent.value = config
            } catch (throwable: Throwable) {
                // Rethrows if the coroutine was cancelled, so cancellation is not reported as a
                // load error.
                ensureActive()

                _isLoading.value = false
                _isFullscreenError.value = throwable
            }
        }
    }

    fun submitFeedback(
        feedbackMessage: String,
        response: Map<String, Any>
    ) {
        _isLoading.value = true
        _isFullscreenError.value = null

        viewModelScope.launch {
            try {
                val triageId = originalChatMessage.triageId()

                // Rating must succeed before anything else runs; if it throws, no tracking event
                // is sent and no answer is posted.
                feedbackSurveyTask.rate(
                    triageId,
                    response
                )

                Tracker.event(TrackEvent.FEEDBACK_VISIT_RATED).track()

                val answerBody = AnswerMessageBody.answer(
                    FEEDBACK_ANSWER_ID,
                    feedbackMessage,
                    originalChatMessage.id()
                )

                val updatedMessage = sendAnswerTask.postAnswer(
                    answerBody,
                    originalChatMessage
                )
                _updateMessageWithAnswer.value = Event(updatedMessage)
            } catch (throwable: Throwable) {
                // Same cancellation check as in loading, so a cancelled submit shows no error
                // dialog.
                ensureActive()

                _isLoading.value = false
                _showErrorDialog.value = Event(throwable)
            }
        }
    }
}
