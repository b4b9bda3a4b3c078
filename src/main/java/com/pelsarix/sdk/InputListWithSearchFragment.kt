/*
 * Shows a searchable list of options for a multiple-choice chat input, mirrors every picked option
 * as a removable chip and submits the picked options through the view model. The chips list is the
 * shared selection state: the adapter callback, each chip's close action and the submit button all
 * read or change it, and the button is enabled only while it is non-empty. Typing filters the
 * adapter, and LiveData observers drive loading, error dialogs and the final answer. When an
 * answered message arrives, the chat state fragment is updated and this fragment pops itself off
 * the back stack. Provider.inject, the only code here that assigns viewModel, reads three
 * parcelables that newInstance stored and must run before onViewCreated, or the lateinit access
 * throws.
 */
package com.pelsarix.sdk

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.InputListChatMessage.OptionItem
import com.pelsarix.sdk.InputListChatMessage.SearchSelection
import com.pelsarix.sdk.OptionWithSearchAdapter.OptionItemSelected

/**
 * A [SDKBaseFragment] to show the list of options into a [RecyclerView] for multiple selection type.
 */
internal class InputListWithSearchFragment :
    SDKBaseFragment(R.layout.pager_fragment_input_list_with_search) {

    private lateinit var inputListContent: ViewGroup
    private lateinit var loadingView: View

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchInputEditText: TextInputEditText
    private lateinit var searchInputClearButton: View
    private lateinit var chipScrollView: HorizontalScrollView
    internal lateinit var chipGroup: ChipGroup
    internal lateinit var submitButton: Button
    private var dialog: ConfirmDialog? = null
    private lateinit var viewModel: InputListWithSearchViewModel
    internal lateinit var optionWithSearchAdapter: OptionWithSearchAdapter

    /**
     * Picked options in the order they were picked. The contains check in selectedOption keeps
     * duplicates out, so this depends on how OptionItem defines equality.
     */
    internal val chips = arrayListOf<OptionItem>()

    override fun fragmentTitle(): String {
        return getString(R.string.pager_input_list_title_multiple)
    }

    /**
     * The dialog is created on demand, so it may still be null here; a showing one is dismissed so
     * it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inputListContent = view.findViewById(R.id.input_list_content)
        loadingView = view.findViewById(R.id.pager_loading)
        recyclerView = view.findViewById(R.id.options)
        searchInputEditText = view.findViewById(R.id.search_input_edit_text)
        searchInputClearButton = view.findViewById(R.id.clear_button)
        searchInputClearButton.accessibleTouchTarget()
        chipScrollView = view.findViewById(R.id.horizontal_chip_group)
        chipGroup = view.findViewById(R.id.chip_group)
        submitButton = view.findViewById(R.id.input_list_selection_submit)
        inputListContent.apply {
            // Animates the content container when its children change size, such as the chip row
            // growing as chips are added.
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }

        // Hidden until the isLoading LiveData says otherwise.
        loadingView.visibility = View.GONE

        // selectedOption is declared further down, but property initializers run when the fragment
        // is constructed, so it is set before onViewCreated uses it.
        optionWithSearchAdapter = OptionWithSearchAdapter(selectedOption)
        // Clearing the text fires searchWatcher with an empty string, so the adapter is filtered
        // again with no query.
        searchInputClearButton.setOnClickListener {
            searchInputEditText.run {
                clearFocus()
                text?.clear()
                KeyboardUtils.close(this)
            }
        }

        // The clear button only works while the search field has focus.
        searchInputEditText.setOnFocusChangeListener { _, hasFocus ->
            searchInputClearButton.isEnabled = hasFocus
        }
        searchInputEditText.addTextChangedListener(searchWatcher)

        // Reflects any chips this fragment instance already holds when its view is built.
        submitButton.isEnabled = chips.isNotEmpty()
        submitButton.setOnClickListener {
            KeyboardUtils.close(searchInputEditText)
            // Passes the live chips list as the answer.
            viewModel.submitAnswer(chips)
        }

        viewModel.apply {
            listSelection.observe(viewLifecycleOwner) { listSelection ->
                setAdapterOptions(listSelection)
            }
            isLoading.observe(viewLifecycleOwner) { isLoading ->
                setIsLoading(isLoading)
            }
            showErrorDialog.observe(viewLifecycleOwner, showErrorDialogEvent())
            updateMessageWithAnswer.observe(
                viewLifecycleOwner,
                EventObserver { answeredMessage ->
                    updateChatMessageWithAnswer(answeredMessage)
                    // popBackStack is asynchronous, so the fragment is still attached when
                    // requireActivity runs here.
                    accessibilitySubmitAnnouncement()
                }
            )
        }
    }

    private fun accessibilitySubmitAnnouncement() {
        val context = requireActivity().applicationContext
        val announcementText = getString(R.string.pager_accessibility_submit_success)

        makeToastAccessibilityAnnouncement(context, announcementText)
    }

    private fun dismissFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * With a null parent, the chip gets the default layout params from chipGroup.addView instead
     * of any declared in its layout root.
     */
    private fun inflateChip(): Chip {
        return requireActivity()
            .layoutInflater
            .inflate(R.layout.pager_layout_input_list_with_search_chip, null, false) as Chip
    }

    /**
     * Toggles an option. With chips [A], picking B adds B and a chip for B; picking A again
     * removes A and its chip, leaving [B], and the button stays enabled.
     */
    private val selectedOption = object : OptionItemSelected {
        override fun onOptionItemSelected(optionItem: OptionItem) {
            val selected = chips.contains(optionItem)
            if (!selected) {
                chips.add(optionItem)
                val chip = inflateChip()
                    .set(optionItem.id(), optionItem.title()) { _, chipView ->
                        chips.remove(optionItem)
                        chipGroup.removeView(chipView)
                        optionWithSearchAdapter.unSelectOption(optionItem)
                        submitButton.isEnabled = chips.isNotEmpty()
                    }
                chipGroup.addView(chip)
                // Posted so the scroll runs after the new chip is laid out; an immediate scroll
                // would use the old row width.
                chipScrollView.post { chipScrollView.fullScroll(View.FOCUS_RIGHT) }
            } else {
                chips.remove(optionItem)
                // The lookup uses optionItem.id() as the tag, so it only finds chips that carry
                // that tag.
                val chip = chipGroup.findViewWithTag<Chip>(optionItem.id())
                chipGroup.removeView(chip)
            }
            submitButton.isEnabled = chips.isNotEmpty()
        }
    }

    private val searchWatcher = object : SimpleWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Android's Filter does its filtering asynchronously, so the list refreshes after this
            // returns.
            optionWithSearchAdapter.filter.filter(s)
        }
    }

    /**
     * Runs on every listSelection emission, replacing the adapter's groups and setting up the
     * RecyclerView again each time.
     */
    private fun setAdapterOptions(listSelection: SearchSelection) {
        val optionGroups = listSelection.optionGroups()
        optionWithSearchAdapter.setOptions(optionGroups)
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            adapter = optionWithSearchAdapter
        }
    }

    private fun setIsLoading(isLoading: Boolean) {
        if (isLoading) {
            inputListContent.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            // Moves accessibility focus to the loading indicator so screen readers announce it.
            loadingView.accessibilityRequestFocus()
        } else {
            inputListContent.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Each error event builds a new dialog and stores it in dialog, so onDestroy can dismiss it.
     */
    private fun showErrorDialogEvent(): EventObserver<Unit> = EventObserver {
        dialog = ConfirmDialog.createDialog(requireContext()).apply {
            setTitle(R.string.pager_error_dialog_title)
            setMessage(R.string.pager_error_dialog_message)
            setConfirmButton(R.string.pager_error_dialog_button)
            setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm(dialog: ConfirmDialog) = dialog.dismiss()
            })
            setCancelable(true)
            show()
        }
    }

    private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
        // If no fragment has this tag, or it is not a ChatStateFragment, the message update is
        // skipped but the fragment still closes.
        val stateFragment = parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")

        if (stateFragment is ChatStateFragment) {
            stateFragment.updateMessage(answeredMessage)
        }
        dismissFragment()
    }

    override fun onRequestInjection() = Injector.inject(this)
    class Provider : SDKProvider<InputListWithSearchFragment>() {

        override fun inject(target: InputListWithSearchFragment) {
            // The !! throws if arguments are missing or the key is absent; newInstance stores all
            // three keys.
            val encounter: Encounter = target.arguments?.getParcelable<Encounter>(EXTRA_ENCOUNTER)!!

            val chatMessage: InputListChatMessage = target.arguments?.getParcelable<InputListChatMessage>(EXTRA_MESSAGE)!!

            val inputListSelection: SearchSelection = target.arguments?.getParcelable<SearchSelection>(EXTRA_SELECTION)!!

            val pagerApi = coroutinePagerApi()
            val sendAnswerTask = SendAnswerTask(pagerApi, encounter)

            val factory = InputListWithSearchViewModelFactory(chatMessage, inputListSelection, sendAnswerTask)

            // The factory builds the view model only the first time for this fragment; later
            // lookups through the same ViewModelStore return the existing instance.
            target.viewModel = ViewModelProvider(target, factory)[InputListWithSearchViewModel::class.java]
        }
    }

    companion object {

        const val TAG = "InputListWithSearchFragment"
        const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        /**
         * The stored key is "EXTRA_OPTION"; both newInstance and inject use this constant, so the
         * two sides always match.
         */
        const val EXTRA_SELECTION = "EXTRA_OPTION"

        /**
         * Creates the fragment with all three arguments that Provider.inject requires.
         */
        @JvmStatic
        fun newInstance(
            encounter: Encounter,
            inputListChatMessage: InputListChatMessage,
            inputListSelection: SearchSelection
        ): InputListWithSearchFragment {
            val fragment = InputListWithSearchFragment()
            val extras = Bundle()
            extras.putParcelable(EXTRA_ENCOUNTER, encounter)
            extras.putParcelable(EXTRA_MESSAGE, inputListChatMessage)
            extras.putParcelable(EXTRA_SELECTION, inputListSelection)
            fragment.arguments = extras
            return fragment
        }
    }
}
