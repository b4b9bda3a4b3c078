/*
 * Shows a document the user must agree to and reports the agreement. The companion factories put a
 * title, an optional chat message and a list of document infos into the arguments, and Provider
 * reads them to build the DocumentViewModel. setObservers turns the view model's LiveData into
 * view state. Tapping agree hides the document and calls viewModel.agree. The flow then ends in
 * one of two ways: continueWithChatCreation tells the host activity, which must implement
 * DocumentAcceptedListener, or goToChat marks the chat message as answered and pops this fragment.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import java.util.Date

internal class DocumentFragment : SDKBaseFragment(R.layout.pager_fragment_document) {

    private lateinit var loadingView: View
    private lateinit var documentView: View
    private lateinit var documentContent: TextView
    private lateinit var headerView: TextView
    private lateinit var agreeButton: AppCompatButton
    private lateinit var pagerErrorView: PagerErrorView

    private lateinit var viewModel: DocumentViewModel
    private var callback: DocumentAcceptedListener? = null
    private var errorDialog: ConfirmDialog? = null

    interface DocumentAcceptedListener {
        fun onDocumentAccepted()
    }

    /**
     * Falls back to an empty string when there are no arguments or no title was stored.
     */
    private val argsDefaultTitle: String
        get() = arguments?.takeUnless { it.getString(EXTRA_DEFAULT_TITLE) == null }?.getString(EXTRA_DEFAULT_TITLE) ?: ""

    private val argsDocumentChatMessage: DocumentChatMessage?
        get() = arguments?.getParcelable(EXTRA_MESSAGE)

    /**
     * Throws if the arguments or the list are missing. Both companion factories always store the
     * list.
     */
    private val argsDocumentInfoArray: ArrayList<DocumentInfo>
        get() = arguments?.getParcelableArrayList(EXTRA_DOCUMENT_INFO_ARRAY)!!

    override fun fragmentTitle(): String = argsDefaultTitle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, so every later callback use can rely on the host activity
        // implementing the listener.
        if (activity !is DocumentAcceptedListener) {
            throw RuntimeException(requireActivity().toString() + " must implement DocumentRequiredAcceptedCallback")
        }
        callback = activity as DocumentAcceptedListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so that a continueWithChatCreation event arriving after detach does
        // nothing, through the safe call.
        callback = null
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        documentView = view.findViewById(R.id.pager_document_layout)
        documentContent = view.findViewById(R.id.pager_document_content)
        documentContent.movementMethod = ScrollingMovementMethod()
        agreeButton = view.findViewById(R.id.pager_document_agree)
        headerView = view.findViewById(R.id.pager_document_header)
        pagerErrorView = view.findViewById(R.id.pager_error_view)

        // Disabling the button and hiding the document stop repeated submits while agree runs.
        // showErrorDialog and showRetry turn the button back on.
        agreeButton.setOnDebouncedClickListener {
            agreeButton.isEnabled = false
            documentView.visibility = View.GONE
            viewModel.agree()
        }
        setObservers()
    }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner) { showLoading(it) }
        // A null document emission is ignored, so the current view stays as it is.
        viewModel.showDocument.observe(viewLifecycleOwner) { it?.let { document -> showDocument(document) } }
        viewModel.showFullScreenError.observe(viewLifecycleOwner) { showRetry(it) }
        viewModel.showErrorDialog.observe(viewLifecycleOwner) { showErrorDialog() }
        viewModel.continueWithChatCreation.observe(viewLifecycleOwner) {
            callback?.onDocumentAccepted()
        }
        viewModel.goToChat.observe(viewLifecycleOwner) {
            // Acts only when a chat message was passed in, as createWithDocumentInfo does. With
            // createWithErrorData the message is null and this event does nothing.
            argsDocumentChatMessage?.let { updateChatMessageWithAnswer(it) }
        }
    }

    private fun showDocument(document: Document) {
        setTitle(document.navTitle)
        // The header is hidden when it is null or empty, so no blank header row is shown.
        headerView.visibility = if (document.header.isNullOrEmpty()) View.GONE else View.VISIBLE
        headerView.text = document.header
        documentContent.text = document.documentContent
        agreeButton.text = document.buttonTitle

        loadingView.visibility = View.GONE
        documentView.visibility = View.VISIBLE
        agreeButton.visibility = View.VISIBLE
        agreeButton.isEnabled = true
    }

    /**
     * Undoes what the agree click hid, so the user can agree again once the dialog closes.
     */
    private fun showErrorDialog() {
        agreeButton.isEnabled = true
        documentView.visibility = View.VISIBLE

        val dialog = ConfirmDialog.createDialog(requireContext())
        dialog.setTitle(R.string.pager_error_dialog_title)
        dialog.setMessage(R.string.pager_error_dialog_message)
        dialog.setConfirmButton(R.string.pager_error_dialog_button)
        dialog.setOnConfirmListener {
            it.dismiss()
        }
        dialog.setCancelable(true)
        dialog.show()
        errorDialog = dialog
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the loader's layout space, unlike the GONE used in showDocument.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null error hides the error view. A non-null error swaps the document for the error view,
     * whose retry action reloads through viewModel.loadDocument.
     */
    private fun showRetry(it: Throwable?) {
        if (it == null) {
            pagerErrorView.hide()
        } else {
            documentView.visibility = View.GONE
            pagerErrorView.configureViewWithThrowable(it, { viewModel.loadDocument() }).show()
            agreeButton.isEnabled = true
        }
    }

    private fun dismissFragment() {
        parentFragmentManager.popBackStack()
    }

    private fun updateChatMessageWithAnswer(originalMessage: DocumentChatMessage) {
        // The answer is stamped with the current time in epoch milliseconds.
        val now = Date().time
        val updatedMessage = originalMessage.answered(
            ChatMessageDataDocumentAnswer.emptyAnswer(originalMessage.acceptanceRequestText(), originalMessage.actionText()),
            now
        )

        // The message is updated only if the fragment under this tag is a ChatStateFragment. The
        // pop that follows happens either way.
        parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")?.let {
            if (it is ChatStateFragment) {
                it.updateMessage(updatedMessage)
            }
        }
        dismissFragment()
    }

    class Provider : SDKProvider<DocumentFragment>() {
        override fun inject(fragment: DocumentFragment) {
            // inject runs after the arguments are set, because it reads them. ViewModelProviders
            // reuses any view model already scoped to this fragment, so the factory only takes
            // effect the first time.
            val coroutinePagerApi = coroutinePagerApi()
            val repository = DocumentRepository(coroutinePagerApi)
            val documentInfoArray = fragment.argsDocumentInfoArray
            val message = fragment.argsDocumentChatMessage
            fragment.viewModel = ViewModelProviders
                .of(fragment, DocumentViewModelFactory(repository, documentInfoArray, message))
                .get(DocumentViewModel::class.java)
        }
    }

    companion object {
        private const val EXTRA_DEFAULT_TITLE = "EXTRA_DEFAULT_TITLE"
        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        private const val EXTRA_DOCUMENT_INFO_ARRAY = "DOCUMENT_ARRAY"
        const val TAG = "document_fragment_tag"

        private fun newInstance(
            defaultTitle: String,
            documentInfoList: ArrayList<DocumentInfo>,
            message: DocumentChatMessage?
        ): DocumentFragment {
            // Tracked once for each fragment created, with the full document list attached.
            Tracker.event(TrackEvent.SDK_DOCUMENT_CONTROLLER)
                .putParam("documents", documentInfoList)
                .track()
            return DocumentFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_DEFAULT_TITLE, defaultTitle)
                    putParcelable(EXTRA_MESSAGE, message)
                    putParcelableArrayList(EXTRA_DOCUMENT_INFO_ARRAY, documentInfoList)
                }
            }
        }

        @JvmStatic
        fun createWithErrorData(defaultTitle: String, pagerErrorData: PagerErrorData): DocumentFragment {
            // Any other PagerErrorData type is tracked as an error and then rejected.
            if (pagerErrorData !is DocumentRequiredErrorData) {
                Tracker.event(TrackEvent.SDK_DOCUMENT_ACTIVITY_ERROR)
                    .putParam("reason", "invalid error type")
                    .track()
                throw IllegalArgumentException("PagerErrorData must be a DocumentRequiredErrorData")
            }
            val documentInfo = ArrayList<DocumentInfo>()
            // One DocumentInfo is built for each required document, and no chat message is
            // attached.
            pagerErrorData.requiredDocuments().forEach { documentInfo.add(DocumentInfo.create(it)) }
            return newInstance(defaultTitle, documentInfo, null)
        }

        @JvmStatic
        fun createWithDocumentInfo(defaultTitle: String, message: DocumentChatMessage): DocumentFragment {
            // Builds a one-element list from the message's own document, version and identifier.
            val documentInfo = arrayListOf(
                DocumentInfo.create(
                    message.documentId(),
                    message.versionId(),
                    message.safeIdentifier()
                )
            )
            return newInstance(defaultTitle, documentInfo, message)
        }
    }
}
