/*
 * A fragment that shows a feedback survey and sends its answers. Provider builds the view model
 * from the fragment arguments, and onViewCreated binds the views and observes the view model's
 * loading, content, error and answered-message streams. Content becomes one FeedbackWidget per
 * model inside contentView. Widget callbacks enable the submit button only while every widget is
 * valid. Submitting collects the answers and hands them to the view model. An answered message
 * then updates the chat state fragment and pops this fragment.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProvider

internal class FeedbackSurveyFragment : SDKBaseFragment(R.layout.pager_fragment_feedback) {

	companion object {
		const val TAG = "FeedbackSurveyFragment"

		const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
		const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

		/**
		 * Both arguments are required, because Provider.inject reads them with !! and throws if
		 * either is missing.
		 */
		@JvmStatic
		fun newInstance(
			encounter: Encounter,
			message: InputListChatMessage
		): FeedbackSurveyFragment {
			val fragment = FeedbackSurveyFragment()
			fragment.arguments = Bundle().apply {
				putParcelable(EXTRA_ENCOUNTER, encounter)
				putParcelable(EXTRA_MESSAGE, message)
			}
			return fragment
		}
	}

	private lateinit var viewModel: FeedbackSurveyViewModel

	private lateinit var loadingView: View
	private lateinit var surveyView: View
	private lateinit var errorView: PagerErrorView
	private lateinit var contentView: ViewGroup
	private lateinit var submitButton: Button

	private var encounter: Encounter? = null
	/**
	 * Kept so onDestroy can dismiss a dialog that is still showing.
	 */
	private var dialog: ConfirmDialog? = null

	override fun onRequestInjection() {
        Injector.inject(this)
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Nullable here and used only to add parameters to the submit-error tracking event.
		encounter = arguments?.getParcelable(EXTRA_ENCOUNTER)
		loadingView = view.findViewById(R.id.pager_loading)
		surveyView = view.findViewById(R.id.pager_survey)
		errorView = view.findViewById(R.id.pager_error_view)
		contentView = view.findViewById(R.id.content)
		submitButton = view.findViewById(R.id.feedback_submit)

		submitButton.setOnClickListener {
			submitFeedback()
		}

		// viewModel is lateinit and read here, so injection must have set it before onViewCreated.
		viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
			setIsLoading(isLoading)
		}
		viewModel.surveyContent.observe(viewLifecycleOwner) { uiModels ->
			setSurveyView(uiModels)
		}
		viewModel.isFullscreenError.observe(viewLifecycleOwner) { throwable ->
			setFullscreenError(throwable)
		}
		viewModel.showErrorDialog.observe(viewLifecycleOwner, EventObserver { throwable ->
			showErrorDialog(throwable)
		})
		viewModel.updateMessageWithAnswer.observe(viewLifecycleOwner, EventObserver { chatMessage ->
			updateChatMessageWithAnswer(chatMessage)
		})
		Tracker.event(TrackEvent.FEEDBACK_ACTIVITY_EVENT_INIT).track()
		Tracker.page(TrackPage.FEEDBACK_VIEW).track()
	}

	override fun onDestroy() {
		super.onDestroy()
		dialog?.let { if (it.isShowing) it.dismiss() }
	}

	override fun fragmentTitle(): String = getString(R.string.pager_feedback_title)

	private fun accessibilitySubmitAnnouncement() {
		makeToastAccessibilityAnnouncement(
			requireActivity().applicationContext,
			getString(R.string.pager_accessibility_submit_success)
		)
	}

	private fun dismissFragment() {
		parentFragmentManager.popBackStack()
	}

	/**
	 * Both callbacks recompute validity across all widgets rather than only the one that changed.
	 */
	private val widgetListener = object : FeedbackWidget.Listener {
		override fun onTextChanged() {
			submitButton.isEnabled = isFormValid()
		}

		override fun onValueSelected(feedbackUIModel: FeedbackUIModel) {
			submitButton.isEnabled = isFormValid()
		}
	}

	/**
	 * Uses the non-short-circuit and, so every child's isValid is read. Empty content yields true.
	 * For example, valid, invalid and valid widgets fold to true, false, false. The cast relies on
	 * setSurveyView adding only factory-made widgets.
	 */
	private fun isFormValid(): Boolean = (0 until contentView.childCount).fold(true) { isValid, i ->
		isValid and (contentView.getChildAt(i) as FeedbackWidget).isValid
	}

	/**
	 * Null hides the error view. A throwable shows it with a retry action that refetches the
	 * survey content.
	 */
	private fun setFullscreenError(throwable: Throwable?) {
		throwable?.let {
			errorView.configureViewWithThrowable(throwable) {
				viewModel.fetchFeedbackContent()
			}.show()
		} ?: run {
			errorView.hide()
		}
	}

	private fun setIsLoading(isLoading: Boolean) {
		loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
		if (isLoading) loadingView.accessibilityRequestFocus()
	}

	private fun setSurveyView(uiModels: List<FeedbackUIModel>) {
		surveyView.visibility = View.VISIBLE
		// Clearing first keeps repeated content emissions from stacking duplicate widgets.
		contentView.removeAllViews()
		uiModels.forEach {
			val widget = FeedbackWidgetFactory.create(context, it, widgetListener)
			contentView.addView(widget)
		}
	}

	private fun showErrorDialog(throwable: Throwable) {
		// Keeps the survey visible behind the dialog so the user can edit and resubmit.
		surveyView.visibility = View.VISIBLE

		encounter?.let {
			Tracker.event(TrackEvent.FEEDBACK_SUBMIT_ERROR)
				.putAllParam(TrackUtils.encounterParams(it))
				.withThrowable(throwable)
				.track()
		}

		val dialog = ConfirmDialog.createDialog(requireContext())
		dialog.setTitle(R.string.pager_error_dialog_title)
		dialog.setMessage(R.string.pager_error_dialog_message)
		dialog.setConfirmButton(R.string.pager_error_dialog_button)
		dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
			override fun onConfirm(dialog: ConfirmDialog) {
				dialog.dismiss()
			}
		})
		// Back or outside taps close it, and confirm only dismisses it. No retry is triggered.
		dialog.setCancelable(true)
		dialog.show()
		this.dialog = dialog
	}

	private fun submitFeedback() {
		// Answers are keyed by each answer's key. If two widgets share a key, the later child's
		// value overwrites the earlier one.
		val answers = HashMap<String, Any>()
		repeat(contentView.childCount) {
			(contentView.getChildAt(it) as FeedbackWidget).let {
				it.feedbackUIModel().answer().let {
					answers[it.key()] = it.value()
				}
			}
		}
		viewModel.submitFeedback(getString(R.string.pager_feedback_message), answers)
		// Tracked when submission starts, not when it succeeds.
		Tracker.event(TrackEvent.FEEDBACK_ALTERNATIVE_TAP_DONE).track()
	}

	private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
		accessibilitySubmitAnnouncement()
		// The lookup uses a literal tag. The message update happens only if that fragment is a
		// ChatStateFragment, but this fragment is dismissed either way.
		val stateFragment =
			parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")
		if (stateFragment is ChatStateFragment) {
			stateFragment.updateMessage(answeredMessage)
		}
		dismissFragment()
	}

	/**
	 * Creates the view model through ViewModelProvider with this fragment as owner, so an existing
	 * instance for the fragment is reused rather than rebuilt.
	 */
	class Provider : SDKProvider<FeedbackSurveyFragment>() {
		override fun inject(target: FeedbackSurveyFragment) {
			// Throws if newInstance was not used to supply the arguments.
			val message = target.arguments?.getParcelable<InputListChatMessage>(EXTRA_MESSAGE)!!
			val encounter = target.arguments?.getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
			val feedbackSurveyTask = FeedbackSurveyTask(coroutinePagerApi())
			val sendAnswerTask = SendAnswerTask(coroutinePagerApi(), encounter)
			target.viewModel =
				ViewModelProvider(
					target,
					FeedbackSurveyViewModelFactory(
						message,
						feedbackSurveyTask,
						sendAnswerTask
					)
				).get(FeedbackSurveyViewModel::class.java)
		}
	}

}
