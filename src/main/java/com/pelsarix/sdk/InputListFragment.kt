/*
 * Shows an input-list question from a chat as its own screen, lets the user pick options and
 * submits them through InputListViewModel. Provider reads the encounter, message and selection
 * from the arguments that newInstance packs, and builds the view model around a SendAnswerTask.
 * The view observes four LiveData streams. The selection drives the title and the option list, and
 * the loading flag swaps the option panel for a spinner. One-shot events either show an error
 * dialog or push the answered message into the chat fragment and pop this screen.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider

internal class InputListFragment : SDKBaseFragment(R.layout.pager_fragment_input_list) {

    private lateinit var viewModel: InputListViewModel
    private lateinit var selectionView: View
    private lateinit var submitButton: Button
    private lateinit var loadingView: View
    private lateinit var inputListView: InputListSelectionView

    private var dialog: ConfirmDialog? = null

    companion object {
        const val TAG = "InputListFragment"
        const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        const val EXTRA_SELECTION = "EXTRA_OPTION"

        /**
         * Use this to create the fragment: Provider later reads all three values back from these
         * arguments and fails if any is missing.
         */
        @JvmStatic
        fun newInstance(
            encounter: Encounter,
            chatMessage: InputListChatMessage,
            option: InputListChatMessage.Selection
        ): InputListFragment {
            val fragment = InputListFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_ENCOUNTER, encounter)
            args.putParcelable(EXTRA_MESSAGE, chatMessage)
            args.putParcelable(EXTRA_SELECTION, option)
            fragment.arguments = args

            return fragment
        }
    }

    class Provider : SDKProvider<InputListFragment>() {
        override fun inject(target: InputListFragment) {
            // Each !! throws a NullPointerException when the fragment was built without the
            // matching argument, for example through the no-arg constructor instead of
            // newInstance.
            val encounter = target.arguments
                ?.getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
            val message = target.arguments
                ?.getParcelable<InputListChatMessage>(EXTRA_MESSAGE)!!
            val selection = target.arguments
                ?.getParcelable<InputListChatMessage.Selection>(EXTRA_SELECTION)!!

            val sendAnswerTask =
                SendAnswerTask(coroutinePagerApi(), encounter)

            val factory =
                InputListViewModelFactory(message, selection, sendAnswerTask)
            // ViewModelProvider scoped to the fragment hands back the existing view model after a
            // configuration change, so the factory builds a new one only the first time.
            target.viewModel = ViewModelProvider(target, factory)
                .get(InputListViewModel::class.java)
        }
    }

    override fun fragmentTitle(): String = ""

    override fun onRequestInjection() = Injector.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectionView = view.findViewById(R.id.input_list_selection)
        loadingView = view.findViewById(R.id.pager_loading)
        loadingView.visibility = View.GONE
        inputListView = view.findViewById(R.id.input_list_selection_options)
        // The submit button's enabled state follows the last readiness value that the option list
        // reports.
        inputListView.setOnReadyListener {
            submitButton.isEnabled = it
        }
        submitButton = view.findViewById(R.id.input_list_selection_submit)
        submitButton.setOnClickListener {
            // The current picks are sent as they are, and the view model keeps the spinner showing
            // until the request finishes.
            val answers = inputListView.items()
            viewModel.submitAnswer(answers)
        }

        viewModel.listSelection.observe(viewLifecycleOwner) { list ->
            updateTitle(list)
            inputListView.show(list)
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            setIsLoading(isLoading)
        }

        viewModel.showErrorDialog.observe(viewLifecycleOwner, EventObserver {
            showErrorDialog()
        })

        viewModel.updateMessageWithAnswer.observe(viewLifecycleOwner, EventObserver {
            accessibilitySubmitAnnouncement()
            updateChatMessageWithAnswer(it)
        })
    }

    private fun accessibilitySubmitAnnouncement() {
        val context = requireActivity().applicationContext
        val message = getString(R.string.pager_accessibility_submit_success)
        makeToastAccessibilityAnnouncement(context, message)
    }

    private fun dismissFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * While loading, the option panel is hidden and accessibility focus is requested on the
     * spinner; otherwise the panel returns and the spinner is hidden.
     */
    private fun setIsLoading(isLoading: Boolean) {
        if (isLoading) {
            selectionView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE

            loadingView.accessibilityRequestFocus()
        } else {
            selectionView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    private fun showErrorDialog() {
        val context = requireContext()
        dialog = ConfirmDialog.createDialog(context).apply {
            setTitle(R.string.pager_error_dialog_title)
            setMessage(R.string.pager_error_dialog_message)
            setConfirmButton(R.string.pager_error_dialog_button)
            setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm(dialog: ConfirmDialog) {
                    dialog.dismiss()
                }
            })
            setCancelable(true)
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismiss alert dialog on destroy
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * A SingleSelection gets the single-choice title, and every other Selection subtype falls back
     * to the multiple-choice title.
     */
    private fun updateTitle(list: InputListChatMessage.Selection) {
        val title = when (list) {
            is InputListChatMessage.SingleSelection -> getString(R.string.pager_input_list_title_single)
            else -> getString(R.string.pager_input_list_title_multiple)
        }
        setTitle(title)
    }

    private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
        // The chat screen is looked up by this fixed tag. If it is absent or of another type, the
        // answer is not pushed into it, but this screen is still popped.
        val fragment = parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")
        if (fragment is ChatStateFragment) {
            fragment.updateMessage(answeredMessage)
        }

        dismissFragment()
    }
}
