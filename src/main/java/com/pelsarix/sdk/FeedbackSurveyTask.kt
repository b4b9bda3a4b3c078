/*
 * Wraps the pager API for the feedback survey: loading fetches the config and turns each item into
 * a UI model, and rating passes the answers through unchanged.
 */
package com.pelsarix.sdk

internal class FeedbackSurveyTask(
    private val api: CoroutinePagerApi
) {

    /**
     * Keeps item order and gives each model an answer keyed by the item's own key with a null
     * value, so the survey starts unanswered.
     */
    private fun mapResponseToModel(response: FeedbackConfigResponse): List<FeedbackUIModel> {
        return mutableListOf<FeedbackUIModel>().apply {
            response.feedbackConfigItems().forEach {
                add(
                    FeedbackUIModel.create(
                        it.key(),
                        it.name(),
                        it.type(),
                        it.isRequired,
                        it.data(),
                        FeedbackUIModel.Answer.create(it.key(), null)
                    )
                )
            }
        }
    }

    suspend fun feedbackConfig(): List<FeedbackUIModel> {
        return mapResponseToModel(api.feedbackConfig())
    }

    suspend fun rate(triageId: String, response: Map<String, Any>) {
        api.rate(triageId, response)
    }
}
