/*
 * Builds the feedback survey view model from the message and tasks handed to this factory.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class FeedbackSurveyViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val feedbackSurveyTask: FeedbackSurveyTask,
    private val answerTask: SendAnswerTask
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype, such as ViewModel itself; every other class
        // gets an IllegalArgumentException.
        return if (modelClass.isAssignableFrom(FeedbackSurveyViewModel::class.java)) {
            FeedbackSurveyViewModel(originalMessage, feedbackSurveyTask, answerTask) as T
        } else {
            throw IllegalArgumentException("${FeedbackSurveyViewModel::class.java.name} Not Found")
        }
    }
}
