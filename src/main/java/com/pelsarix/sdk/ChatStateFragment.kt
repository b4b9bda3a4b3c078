/*
 * Shows one encounter's chat and wires it to the view models. It renders messages and sends text,
 * images and answers, and it handles typing status, incoming video calls, file downloads and
 * ending the encounter. onCreate reads the encounter and input flag from the arguments, and
 * onViewCreated binds the views and registers the message widgets. onActivityCreated then builds
 * ChatStateViewModel and observes its LiveData, so view-model output reaches the screen through
 * the handle* methods. One currentDialog slot holds whichever dialog is showing, and every
 * dialog-opening path goes through hideCurrentDialog first. The download receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.pelsarix.sdk

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class ChatStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_chat),
    IncomingCallDialog.IncomingVideoCallListener {
    private lateinit var encounter: Encounter

    /**
     * Read in onCreate from saved state or the arguments, and written back in onSaveInstanceState.
     * It decides whether the input section is shown and whether the end-encounter menu item can
     * appear.
     */
    private var isInputEnabled = false

    private lateinit var viewModel: ChatStateViewModel

    private lateinit var pagerDownloadManager: PagerDownloadManager

    private lateinit var inputSectionView: View

    private lateinit var messagesView: ChatListView

    private lateinit var sendField: EditText

    private lateinit var sendPhotoButton: ImageButton

    private lateinit var sendButton: ImageButton

    private lateinit var isTypingView: IsTypingView

    private lateinit var appointmentBannerView: AppointmentBanner

    private lateinit var chatView: ViewGroup

    private lateinit var emptyView: View

    private lateinit var arrowView: ImageButton

    private lateinit var loadingView: View

    private lateinit var errorView: PagerErrorView

    /**
     * The one dialog this fragment tracks: the incoming call, end-encounter or send-failed dialog.
     * Video call events act only when this holds an IncomingCallDialog.
     */
    private var currentDialog: Dialog? = null

    /**
     * Set to false while the end-encounter dialog is open so repeated taps on the menu item open
     * no second dialog. The dialog's dismiss listener sets it back to true.
     */
    private var menuEnabled = true

    /**
     * Posts the typing-stopped runnable under an ID so the text watcher can ask whether a stop is
     * still pending.
     */
    private val handler = HandlerWithID(Looper.getMainLooper())

    /**
     * Runs when the download manager reports a finished download. A null URI for that ID means
     * nothing is opened. Downloads are started by ChatStateLinkListener.open.
     */
    private val downloadBroadcastReceiver = PagerDownloadBroadcastReceiver { downloadId ->
        pagerDownloadManager.findDownloadedURI(downloadId)?.run { openFile(this, downloadId) }
    }

    private fun registerDownloadBroadcastReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The overload that takes receiver flags exists only from API 33 (TIRAMISU), so older
        // versions use the two-argument form. onResume calls this each time and onPause
        // unregisters it, so registrations stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                downloadBroadcastReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireContext().registerReceiver(downloadBroadcastReceiver, filter)
        }
    }

    /**
     * Enables the send button only when the trimmed text is non-empty, and debounces the typing
     * indicator. Clearing the field after a send also triggers this watcher, which disables the
     * button again.
     */
    private val sendFieldChangedListener: TextWatcher = object : SimpleWatcher() {
        override fun onTextChanged(
            sequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            sendButton.isEnabled = sequence.toString().trim().isNotEmpty()
            // A typing burst starts when no stop runnable is pending, and only then is "typing"
            // sent. Later keystrokes within 2 s send nothing.
            if (!handler.hasActiveRunnable(TYPING_STOPPED_RUNNABLE_ID)) {
                viewModel.sendIsTyping(true)
            }

            // Each keystroke moves the stop back by 2000 ms. Example: keys at 0 ms, 500 ms and
            // 1500 ms send true once at 0 ms and false once at 3500 ms.
            handler.removeCallbacks(typingStoppedRunnable)
            handler.postDelayed(
                TYPING_STOPPED_RUNNABLE_ID,
                typingStoppedRunnable,
                2000L
            )
        }
    }

    private val typingStoppedRunnable: Runnable = Runnable {
        viewModel.sendIsTyping(false)
    }

    /**
     * A non-null isRetryShown carries the error to show. In that case the error view replaces the
     * chat, and its retry action asks the view model to reconnect.
     */
    private fun handleRetry(uiState: ChatUiState) {
        val throwable = uiState.isRetryShown
        if (throwable != null) {
            errorView.configureViewWithThrowable(throwable) { viewModel.retryConnection() }
            errorView.visibility = View.VISIBLE
            chatView.visibility = View.GONE
        } else {
            errorView.visibility = View.GONE
            chatView.visibility = View.VISIBLE
        }
    }

    private fun handleLoading(uiState: ChatUiState) {
        // handleRetry and handleMessageState also set chatView visibility in the same observer
        // pass. The last call, handleMessageState, settles the final state.
        if (uiState.isLoadingShown) {
            loadingView.visibility = View.VISIBLE
            chatView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            chatView.visibility = View.VISIBLE
        }
    }

    private fun handleUpcomingAppointment(uiState: ChatUiState) {
        val appointment = uiState.upcomingAppointment
        if (appointment != null) {
            appointmentBannerView.show(appointment)
        } else {
            appointmentBannerView.hide()
        }
    }

    /**
     * An empty list only shows emptyView and leaves the other views as they are. A non-empty list
     * also clears the loading and error views, because messages can arrive while they are still
     * up.
     */
    private fun handleMessages(messages: List<ChatMessage>) {
        if (messages.isNotEmpty()) {
            loadingView.visibility = View.GONE
            errorView.visibility = View.GONE
            chatView.visibility = View.VISIBLE
            messagesView.hideLoading()
            messagesView.setLoaded()
            messagesView.show(messages)
            TrackUtils.trackEncounter(TrackEvent.CHAT_MESSAGE_RECEIVED, encounter)
            // Messages are marked received only while the fragment is resumed. Messages that
            // arrive while it is paused are marked by the call in onResume.
            if (isResumed) {
                viewModel.markMessagesAsReceived()
            }
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun handleIsTyping(isTyping: Boolean) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the list layout does not jump
        // when typing starts or stops.
        isTypingView.visibility = if (isTyping) View.VISIBLE else View.INVISIBLE
    }

    private fun handleMessageState(uiState: ChatUiState) {
        if (uiState.isMessageListLoading) {
            messagesView.showLoading()
        } else {
            // With no older history left, the list's scroll callback is replaced with null, so
            // ScrollCallback.onLoadMore stops asking for more pages.
            if (uiState.noMoreHistory) {
                messagesView.scrollCallback(null)
            }
            messagesView.hideLoading()
            messagesView.setLoaded()
        }
        // Recomputes chat visibility from both flags. Example: loading shown and no error:
        // handleLoading hides the chat, handleRetry shows it again, and this line hides it.
        chatView.visibility = if (uiState.isLoadingShown || uiState.isRetryShown != null) View.GONE else View.VISIBLE
    }

    /**
     * The dialog follows uiState. A pending call message shows it, and no message dismisses it,
     * but only if the current dialog is the call dialog.
     */
    private fun handleVideoCallDialog(uiState: ChatUiState) {
        val message = uiState.incomingVideoCallMessage
        if (message != null) {
            showVideoCallMessage(message)
        } else {
            hideVideoCallMessage()
        }
    }

    private fun handleUiEvents(event: ChatUiEvent) {
        when (event) {
            is ChatUiEvent.UpdateTextMessageStatus -> {
                updateTextMessage(event.message)
            }

            is ChatUiEvent.UpdateAnswerMessageStatus -> {
                // A failed answer is marked as an error in the list. A successful answer changes
                // nothing here.
                val throwable = event.throwable
                if (throwable != null) {
                    markAnswerMessageWithError(event.message)
                }
            }

            is ChatUiEvent.UpdateImageMessageStatus -> {
                updateUploadImageMessage(event.message)
            }

            is ChatUiEvent.ShowNetworkConnectionError -> {
                showNetworkError(event.throwable)
            }

            is ChatUiEvent.ShowEncounterEndToast -> {
                showEncounterEndToast()
            }

            is ChatUiEvent.ShowSettingsDialog -> {
                showSettingsDialog()
            }

            is ChatUiEvent.StartVideoCall -> {
                startVideoCall(event.token, event.clientIdentity, event.callerName)
            }

            is ChatUiEvent.VideoCallError -> {
                videoCallError(event.throwable)
            }
        }
    }

    /**
     * The MIME type and file are looked up by the same download ID that produced the URI.
     */
    private fun openFile(uri: Uri, downloadId: Long) {
        Intents.openFile(
            requireContext(),
            pagerDownloadManager.findMimeType(downloadId),
            uri,
            pagerDownloadManager.findDownloadedFile(downloadId)
        )
    }

    private fun showVideoCallMessage(chatMessage: SocketMessage) {
        // uiState can emit the same call message again, so an already showing call dialog is kept
        // and no second one is stacked on it.
        if (currentDialog is IncomingCallDialog) {
            if ((currentDialog as IncomingCallDialog).isShowing) {
                return
            }
        }
        // The message data must be ChatMessageDataVideoCall, or the cast throws.
        var message =
            (chatMessage.data() as ChatMessageDataVideoCall).description()
        val senderName = chatMessage.sender().displayName()
        // With an empty description, the text falls back to a formatted string that contains the
        // sender's display name.
        if (StringUtils.isNullOrEmpty(message)) {
            message = String.format(
                getString(R.string.pager_video_call_incoming_message),
                senderName
            )
        }

        val incomingCallDialog = IncomingCallDialog(requireActivity(), this).apply {
            triageId(chatMessage.triageId())
            description(message)
        }
        // Any other tracked dialog, such as the end-encounter one, is dismissed before the call
        // dialog takes the slot.
        hideCurrentDialog()
        currentDialog = incomingCallDialog
        incomingCallDialog.show()
    }

    /**
     * Ignored unless the call dialog is the current dialog. The call activity starts with the
     * encounter ID and the token from the event, and then the dialog is dismissed.
     */
    private fun startVideoCall(token: String, clientIdentity: String?, callerName: String?) {
        if (currentDialog is IncomingCallDialog) {
            val dialog = currentDialog as IncomingCallDialog
            startActivity(
                PagerVideoCallActivity.create(
                    context,
                    encounter.identifier(),
                    clientIdentity,
                    token,
                    callerName
                )
            )
            dialog.dismiss()
        }
    }

    /**
     * Shows the failure inside the call dialog, if it is current. The failure is not shown
     * anywhere else.
     */
    private fun videoCallError(throwable: Throwable) {
        if (currentDialog is IncomingCallDialog) {
            val dialog = currentDialog as IncomingCallDialog
            dialog.showFailure(throwable)
        }
    }

    private fun hideVideoCallMessage() {
        if (currentDialog is IncomingCallDialog) {
            hideCurrentDialog()
        }
    }

    private fun showSettingsDialog() {
        // Does nothing when the fragment is not attached to a context. The dialog is not
        // cancelable, so the user must choose settings or cancel. It is not stored in
        // currentDialog.
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(false)
                .setMessage(resources.getString(R.string.pager_video_call_permissions_required))
                .setPositiveButton(resources.getString(R.string.pager_video_call_settings)) { dialog, _ ->
                    TrackUtils.trackEncounter(TrackEvent.VIDEOCALL_TAP_HANG_UP, encounter)
                    Intents.openAppSettings(context)
                    dialog.dismiss()
                }
                .setNegativeButton(resources.getString(R.string.pager_confirm_dialog_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showEncounterEndToast() {
        // The confirmation or other tracked dialog is closed before the end-of-encounter toast
        // appears.
        hideCurrentDialog()
        Toast.makeText(requireContext(), R.string.pager_end_encounter_notification, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Looks up the announcement text from the resource ID the sent message supplies, then passes
     * it with the context to the two-argument overload.
     */
    private fun makeAccessibilityAnnouncement(messageResponse: SentChatMessage) {
        val announcementMessageResId = messageResponse.announcementMessageResId()
        val announcement = getString(announcementMessageResId)
        val context = requireContext()
        makeAccessibilityAnnouncement(context, announcement)
    }

    /**
     * The answer body's parentId identifies the list entry to mark, which is the message being
     * answered.
     */
    private fun markAnswerMessageWithError(body: AnswerMessageBody) {
        messagesView.markWithError(body.parentId())
    }

    private fun updateTextMessage(message: TextSentChatMessage) {
        makeAccessibilityAnnouncement(message)
        messagesView.update(message)
    }

    private fun updateUploadImageMessage(message: ImageSentChatMessage) {
        makeAccessibilityAnnouncement(message)
        messagesView.update(message)
    }

    fun updateMessage(message: ChatMessage) {
        messagesView.update(message)
    }

    private fun showNetworkError(throwable: Throwable?) {
        hideCurrentDialog()
        Toast.makeText(requireContext(), R.string.pager_network_error, Toast.LENGTH_SHORT).show()
        Tracker
            .event(TrackEvent.CHAT_ERROR)
            .putAllParam(TrackUtils.encounterParams(encounter))
            .withThrowable(throwable!!)
            .track()
    }

    /**
     * Replaces the tracked dialog: the old one is dismissed before the new one is stored and
     * shown. A null argument just clears the slot.
     */
    private fun showCurrentDialog(dialog: Dialog?) {
        hideCurrentDialog()
        currentDialog = dialog
        currentDialog?.run { show() }
    }

    /**
     * The slot is cleared only when the dialog was still showing. A dialog already dismissed by
     * its own buttons stays referenced until it is replaced.
     */
    private fun hideCurrentDialog() {
        currentDialog?.run {
            if (isShowing) {
                dismiss()
                currentDialog = null
            }
        }
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_encounter_title)
    }

    /**
     * Runs after onViewCreated, so the view fields are bound and encounter has been set in
     * onCreate. The ChatStateViewModel it builds is scoped to this fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val applicationContext = requireActivity().applicationContext

        pagerDownloadManager = PagerDownloadManager(applicationContext)

        // This local viewModel is the parent fragment's EncounterViewModel and shadows the field.
        // It supplies the socket here, and its connectivityError is observed further down.
        val viewModel = ViewModelProvider(requireParentFragment())
            .get(EncounterViewModel::class.java)

        val pagerSocket = viewModel.currentSocket
        val pagerUser = SDKProvider.pagerUser()
        val chatMessageRepository = SDKProvider.coroutinePagerApi()
        val factory = ChatStateViewModelFactory(
            pagerUser,
            encounter,
            pagerSocket,
            chatMessageRepository
        )
        // The field is qualified with this@ChatStateFragment because the local name hides it.
        this@ChatStateFragment.viewModel = ViewModelProvider(this, factory)
            .get(ChatStateViewModel::class.java)

        this@ChatStateFragment.viewModel.isTyping.observe(viewLifecycleOwner) { isTyping: Boolean ->
            handleIsTyping(
                isTyping
            )
        }
        // The order matters for chatView visibility. handleMessageState runs after handleLoading
        // and handleRetry and settles the final value.
        this@ChatStateFragment.viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            handleLoading(uiState)
            handleRetry(uiState)
            handleUpcomingAppointment(uiState)
            handleMessageState(uiState)
            handleVideoCallDialog(uiState)
        }
        this@ChatStateFragment.viewModel.chatMessages.observe(viewLifecycleOwner) { events ->
            handleMessages(
                events
            )
        }

        // JavaEventObserver may deliver null, so events are forwarded only when present.
        this@ChatStateFragment.viewModel.uiEvents.observe(
            viewLifecycleOwner,
            JavaEventObserver { event ->
                if (event != null) {
                    handleUiEvents(event)
                }
            }
        )
        // Network errors come from the parent's EncounterViewModel, not from ChatStateViewModel.
        // Both show the same toast and tracking.
        viewModel.connectivityError.observe(
            viewLifecycleOwner,
            JavaEventObserver { throwable ->
                throwable?.run { showNetworkError(this) }
            }
        )

        setInputEnable(isInputEnabled)
        // The send button starts disabled until the text watcher sees non-empty text.
        sendButton.isEnabled = false
    }

    private fun setInputEnable(enableInput: Boolean) {
        inputSectionView.visibility = if (enableInput) View.VISIBLE else View.GONE
        if (!enableInput) {
            // Closes the keyboard when input is hidden, so no keyboard stays open for a field that
            // is gone.
            KeyboardUtils.close(inputSectionView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PICK_IMAGE_ID) {
            // The photo button was disabled when the picker opened, so it is re-enabled on every
            // return, including a cancel. Only RESULT_OK sends an image.
            sendPhotoButton.isEnabled = true
            if (resultCode == Activity.RESULT_OK) {
                sendImageMessage(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Returns before reading the arguments if the SDK is not initialized or there are no
        // arguments. Later steps read encounter, so this fragment must come from newInstance.
        if (!Pager.isInitialized() || arguments == null) {
            return
        }
        encounter = requireArguments().getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
        // A saved value wins over the arguments, so a toggled input state survives recreation. The
        // arguments default to true when the key is missing.
        isInputEnabled = if ((savedInstanceState != null)
            && savedInstanceState.containsKey(EXTRA_INPUT_ENABLED)
        ) {
            savedInstanceState.getBoolean(EXTRA_INPUT_ENABLED)
        } else {
            requireArguments().getBoolean(EXTRA_INPUT_ENABLED, true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pager_chat_menu, menu)
    }

    /**
     * Dismisses any tracked dialog, so no dialog tied to the activity outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideCurrentDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // menuEnabled blocks a second dialog while the first is open. It is set back to true by
        // the dialog's dismiss listener.
        if (item.itemId == R.id.pager_action_end_encounter && menuEnabled) {
            menuEnabled = false
            showEndEncounterDialog()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        sendBroadcastChatVisible(false)
        // Pairs with the registration in onResume. Unregistering without a prior registration
        // would throw, so the two calls must stay in these two callbacks.
        requireContext().unregisterReceiver(downloadBroadcastReceiver)
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        // The item may be missing from the menu, so visibility is set only when it is found.
        val endEncounterItem = menu.findItem(R.id.pager_action_end_encounter)
        if (endEncounterItem != null) {
            endEncounterItem.isVisible = shouldShowEndEncounterButton()
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PICK_IMAGE_ID has the same value as PERMISSIONS_VIDEO_CALL_REQUEST_CODE, but it is only
        // compared in onActivityResult, so this branch does not see it.
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> createImagePicker()

            // The grant results are passed to the call dialog, which decides how the call goes on.
            PERMISSIONS_VIDEO_CALL_REQUEST_CODE -> if (currentDialog is IncomingCallDialog) {
                (currentDialog as IncomingCallDialog).onPermissionsGranted(grantResults)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration comes first, so downloads finishing while the chat is visible are caught.
        // The local broadcast then reports the chat as visible, and pending messages are marked
        // received.
        registerDownloadBroadcastReceiver()
        sendBroadcastChatVisible(true)
        viewModel.markMessagesAsReceived()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_INPUT_ENABLED, isInputEnabled)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracks the chat page view with the encounter parameters on each view creation.
        Tracker
            .page(TrackPage.CHAT)
            .putAllParam(TrackUtils.encounterParams(encounter))
            .track()

        inputSectionView = view.findViewById(R.id.input_section)
        messagesView = view.findViewById(R.id.chat_messages_view)
        sendField = view.findViewById(R.id.chat_messages_send_message_field)
        sendPhotoButton = view.findViewById(R.id.chat_messages_send_photo_button)
        sendButton = view.findViewById(R.id.chat_messages_send_message_button)
        isTypingView = view.findViewById(R.id.chat_messages_type_indicator)
        appointmentBannerView = view.findViewById(R.id.chat_appointment_banner)
        chatView = view.findViewById(R.id.chat_view)
        emptyView = view.findViewById(R.id.pager_no_messages)
        arrowView = view.findViewById(R.id.chat_messages_arrow_down)
        loadingView = view.findViewById(R.id.pager_loading)
        errorView = view.findViewById(R.id.pager_error_view)

        // Each listener added below forwards its callback to a fragment method or to the view
        // model.
        sendField.addTextChangedListener(sendFieldChangedListener)

        sendButton.setOnDebouncedClickListener { sendTextMessage() }

        arrowView.setOnDebouncedClickListener { messagesView.moveToLastMessage() }

        appointmentBannerView.setOnDebouncedClickListener { showAppointment() }

        sendPhotoButton.setOnDebouncedClickListener { showImagePicker() }

        val imageDownloader = SDKProvider.imageDownloader(activity)
        val avatarDownloader = SDKProvider.avatarDownloader(requireContext())

        val imageOpenListener = ChatImageOpenListener()
        val context = getContext()
        val linkListener = ChatStateLinkListener(context)

        val retryButton: Button = view.findViewById(R.id.pager_retry_button)
        retryButton.setOnDebouncedClickListener { viewModel.retryConnection() }

        // Each widget is added with the listeners and downloaders it needs. The same link listener
        // and image downloader are shared by several widgets.
        messagesView.emptyView(emptyView)
        messagesView.add(UnimplementedChatWidget())
        messagesView.add(DateWidget())
        messagesView.add(LoadingWidget())
        messagesView.add(TextSentWidget(TextSentMessageErrorListener(), linkListener))
        messagesView.add(ImageSentChatWidget(ImageSentMessageErrorListener(), imageDownloader, imageOpenListener))
        messagesView.add(TextReceivedWidget(avatarDownloader, linkListener))
        messagesView.add(ImageReceivedChatWidget(imageDownloader, avatarDownloader, imageOpenListener))
        messagesView.add(InformationChatWidget())
        messagesView.add(EndChatWidget())
        messagesView.add(CallRequestChatWidget())
        messagesView.add(InputListChatWidget(avatarDownloader, InputListListener()))
        messagesView.add(FreeFormChatWidget(avatarDownloader, FreeFormListener()))
        messagesView.add(OptionPickerChatWidget(avatarDownloader, OptionPickerListener()))
        messagesView.add(EmptyChatWidget())
        messagesView.add(DocumentChatWidget(avatarDownloader, DocumentListener()))
        messagesView.add(LinkChatWidget(avatarDownloader, linkListener))

        // AutoScrollCalled shows or hides the jump-to-bottom arrow. ScrollCallback asks for older
        // pages until handleMessageState removes it.
        messagesView.onAutoScrollCalled(AutoScrollCalled())
        messagesView.scrollCallback(ScrollCallback())

        themeMessageInput()
        themeArrowButton()
    }

    override fun onVideoCallAccepted() {
        viewModel.acceptVideoCall()
    }

    override fun onVideoCallPermissionsRequired(permissions: Array<String>) {
        requestPermissions(permissions, PERMISSIONS_VIDEO_CALL_REQUEST_CODE)
    }

    override fun onVideoCallRejected(triageId: String, missingPermissions: Boolean) {
        viewModel.rejectVideoCall(missingPermissions)
    }

    companion object {
        const val TAG = "ChatStateFragment"

        private const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"

        private const val EXTRA_INPUT_ENABLED = "EXTRA_INPUT_ENABLED"

        /**
         * PICK_IMAGE_ID is read only in onActivityResult, and the two permission codes only in
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CAMERA = 101

        private const val PICK_IMAGE_ID = 102

        private const val PERMISSIONS_VIDEO_CALL_REQUEST_CODE = 102

        /**
         * The ID under which typingStoppedRunnable is posted, used by the text watcher to check
         * for a pending stop.
         */
        private const val TYPING_STOPPED_RUNNABLE_ID = 604

        /**
         * Tracks the encounter and stores the encounter and input flag in the arguments, where
         * onCreate reads them.
         */
        fun newInstance(encounter: Encounter, isInputEnabled: Boolean): ChatStateFragment {
            TrackUtils.trackEncounter(TrackEvent.SDK_ENCOUNTER_CONTROLLER, encounter)
            val fragment = ChatStateFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_ENCOUNTER, encounter)
            arguments.putBoolean(EXTRA_INPUT_ENABLED, isInputEnabled)
            fragment.arguments = arguments
            return fragment
        }
    }

    private inner class ScrollCallback : ChatListView.ScrollCallback {
        override fun onLoadMore() {
            viewModel.fetchMoreMessages()
        }
    }

    private inner class TextSentMessageErrorListener :
        SentChatWidget.ErrorListener<TextSentChatMessage> {
        override fun onRetry(message: TextSentChatMessage) {
            showSendFailedDialog(message)
        }
    }

    private inner class ImageSentMessageErrorListener :
        SentChatWidget.ErrorListener<ImageSentChatMessage> {
        override fun onRetry(message: ImageSentChatMessage) {
            showSendFailedDialog(message)
        }
    }

    private inner class ChatImageOpenListener : OpenImageListener {
        override fun onImageOpen(imageURL: String) {
            this@ChatStateFragment.startActivity(
                ChatImageDetailActivity.create(
                    requireContext(),
                    imageURL
                )
            )
            requireActivity().overridePendingTransition(R.anim.pager_fade_in_fast, 0)
        }
    }

    private inner class AutoScrollCalled : ChatListView.AutoScrollCallback {
        override fun onBottom(isOnBottom: Boolean) {
            if (isOnBottom) {
                // The arrow appears only when the list is scrolled away from the bottom, and
                // tapping it moves to the last message.
                arrowView.invisibleAnim()
            } else {
                arrowView.visibleAnim()
            }
        }
    }

    private inner class ChatStateLinkListener(private val context: Context?) : LinkListener {
        override fun onLinkWidgetClick(url: String) {
            open(url, TrackEvent.LINK_WIDGET_PRESSED)
        }

        override fun onTextLinkClick(url: String) {
            open(url, TrackEvent.TEXT_LINK_PRESSED)
        }

        /**
         * Links that start with the stash endpoint are downloaded through PagerDownloadManager and
         * opened by downloadBroadcastReceiver when done. Other links are opened externally. Any
         * exception is tracked and not rethrown.
         */
        fun open(link: String, trackEvent: TrackEvent) {
            try {
                Tracker.event(trackEvent).track()
                val stash = SDKProvider.endpoints().stash().toString()
                if (link.startsWith(stash)) {
                    pagerDownloadManager.downloadFile(link)
                } else {
                    Intents.openLink(context, link)
                }
            } catch (exception: Exception) {
                Tracker.event(TrackEvent.URL_LINK_OPEN_ERROR)
                    .withThrowable(exception)
                    .track()
            }
        }
    }

    private inner class DocumentListener : DocumentChatWidget.ShowPolicyListener {
        override fun show(message: DocumentChatMessage) {
            goToDocumentFragment(message)
        }
    }

    private inner class FreeFormListener : FreeFormChatWidget.Listener {
        override fun onMessageSend(parentId: String, message: String) {
            // Free-form text is sent as an answer with no option ID, tied to the message it
            // replies to.
            val body: AnswerMessageBody = AnswerMessageBody.answer(null, message, parentId)
            viewModel.sendAnswer(body)
        }
    }

    private inner class OptionPickerListener : OptionPickerChatWidget.Listener {
        override fun onOptionPicked(
            clientId: String,
            option: OptionPickerChatMessage.Option
        ) {
            TrackUtils.trackEncounter(TrackEvent.CHAT_OPTION_PICKED, encounter)
            // The picked option's ID and text are sent, with clientId as the third argument.
            viewModel.sendAnswer(
                AnswerMessageBody.optionPicked(option.id(), option.message(), clientId)
            )
        }
    }

    private inner class InputListListener : InputListChatWidget.Listener {
        override fun onOptionSelected(
            message: InputListChatMessage,
            option: InputListChatMessage.Option
        ) {
            // Options are matched by type in this order. Single and multiple selections share one
            // screen through the Selection cast. A Reply is sent directly, and an option of any
            // other type does nothing.
            if (option is InputListChatMessage.SingleSelection || option is InputListChatMessage.MultipleSelection) {
                goToInputListSelectionFragment(message, option as InputListChatMessage.Selection)
            } else if (option is InputListChatMessage.SearchSelection) {
                goToInputListSelectionWithSearchFragment(message, option)
            } else if (option is InputListChatMessage.Reply) {
                viewModel.sendAnswer(
                    AnswerMessageBody.optionPicked(
                        option.id(),
                        option.message(),
                        option.parentId()
                    )
                )
            } else if (option is InputListChatMessage.FeedbackSurvey) {
                goToFeedbackFragment(message)
            } else if (option is InputListChatMessage.SearchProvider) {
                goToSearchProviderFragment(option)
            }
        }
    }

    private fun goToSearchProviderFragment(option: InputListChatMessage.SearchProvider) {
        val providerIds: Array<String> = option.providerIds()
        val fragment = SearchProvidersFragment.newInstance(providerIds)
        addFragment(fragment, "search_providers_tag")
    }

    private fun goToFeedbackFragment(message: InputListChatMessage) {
        val fragment = FeedbackSurveyFragment.newInstance(encounter, message)
        addFragment(fragment, "FeedbackSurveyFragment")
    }

    private fun goToInputListSelectionWithSearchFragment(
        message: InputListChatMessage,
        option: InputListChatMessage.SearchSelection
    ) {
        val fragment = InputListWithSearchFragment.newInstance(encounter, message, option)
        addFragment(fragment, "InputListWithSearchFragment")
    }

    private fun goToInputListSelectionFragment(
        message: InputListChatMessage,
        option: InputListChatMessage.Selection
    ) {
        val fragment = InputListFragment.newInstance(encounter, message, option)
        addFragment(fragment, "InputListFragment")
    }

    private fun goToDocumentFragment(message: DocumentChatMessage) {
        val title = fragmentTitle()
        val fragment = DocumentFragment.createWithDocumentInfo(title, message)
        addFragment(fragment, "document_fragment_tag")
    }

    private fun showAppointment() {
        // The tap is tracked even when the banner holds no appointment. Navigation happens only
        // when one is present.
        TrackUtils.trackEncounter(TrackEvent.TAP_TRIAGE_BANNER, encounter)
        val appointment = appointmentBannerView.appointment
        if (appointment != null) {
            goToAppointmentDetailFragment(appointment)
        }
    }

    private fun goToAppointmentDetailFragment(appointment: Appointment) {
        val detailFragment = AppointmentDetailFragment.newInstance(appointment)
        addFragment(detailFragment, "appointment_detail_tag")
    }

    private fun showImagePicker() {
        Tracker.track(TrackEvent.CHAT_SEND_IMAGE_PRESSED)
        // With the camera permission granted the picker opens at once. Otherwise the request
        // result reaches onRequestPermissionsResult, which opens the picker.
        if (areCameraPermissionsAccepted()) {
            createImagePicker()
        } else {
            requestCameraPermissions()
        }
    }

    private fun areCameraPermissionsAccepted(): Boolean {
        val isCameraPermissionGranted = ContextCompat.checkSelfPermission(
            requireActivity(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        return isCameraPermissionGranted
    }

    private fun requestCameraPermissions() {
        requestPermissions(
            arrayOf<String>(android.Manifest.permission.CAMERA),
            PERMISSION_REQUEST_CAMERA
        )
    }

    /**
     * The text is trimmed first, so whitespace-only input sends nothing. Example: "  hi " is sent
     * as "hi".
     */
    private fun sendTextMessage() {
        val text = sendField.text.toString().trim()
        if (text.isNotEmpty()) {
            val message = TextSentChatMessage(
                encounter.identifier(),
                SentChatMessage.State.SENDING,
                text
            )
            // The message appears in the list in SENDING state before the view model sends it.
            // Later status changes arrive as UpdateTextMessageStatus events.
            messagesView.moveToLastMessage()
            messagesView.show(message)
            viewModel.sendMessage(message)
            // Clearing the field fires the text watcher, which disables the send button again.
            sendField.setText("")
            TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_SEND, encounter)
        }
    }

    private fun createImagePicker() {
        val intent = ImagePicker.createPicker(activity)
        try {
            // The button stays disabled while the picker is open, so it cannot start twice. It is
            // re-enabled in onActivityResult or when no picker activity exists.
            sendPhotoButton.isEnabled = false
            startActivityForResult(intent, PICK_IMAGE_ID)
        } catch (exception: ActivityNotFoundException) {
            sendPhotoButton.isEnabled = true
        }
    }

    private fun sendImageMessage(data: Intent?) {
        // Any failure while reading the picked image shows a toast and is tracked. Nothing is
        // added to the list in that case.
        try {
            val result = ImagePicker.fromResult(activity, data)
            val file = result.imageFile()
            val width = result.imageWidth()
            val height = result.imageHeight()
            val message = ImageSentChatMessage(
                encounter.identifier(),
                SentChatMessage.State.SENDING,
                file,
                width,
                height
            )
            messagesView.show(message)
            viewModel.sendImage(message)
            sendPhotoButton.requestFocus()
        } catch (exception: Exception) {
            Toast.makeText(
                requireContext(),
                getString(R.string.pager_chat_loading_image_error),
                Toast.LENGTH_SHORT
            ).show()
            Tracker.event(TrackEvent.CHAT_LOADING_IMAGE_ERROR).withThrowable(exception).track()
        }
    }

    private fun showEndEncounterDialog() {
        TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER, encounter)
        val dialog = ConfirmDialog.createDialog(requireContext())
        dialog.setTitle(R.string.pager_end_encounter_title)
        dialog.setMessage(R.string.pager_end_encounter_message)
        dialog.setConfirmButton(R.string.pager_end_encounter_confirm)
        dialog.setCancelButton(R.string.pager_end_encounter_cancel)
        dialog.setCancelable(false)
        // Resets the menu guard however the dialog closes.
        dialog.setOnDismissListener { _ -> menuEnabled = true }
        dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm(dialog: ConfirmDialog) {
                // The dialog stays open in a loading state after confirm. It is closed when the
                // view model's end event calls showEncounterEndToast, which runs
                // hideCurrentDialog.
                dialog.setLoading(true)
                viewModel.requestEncounterEnd()
            }
        })
        showCurrentDialog(dialog)
    }

    private fun shouldShowEndEncounterButton(): Boolean {
        // A missing encounter config hides the button. Otherwise members must be allowed to end
        // the encounter and input must be enabled.
        return encounter.encounterConfig()?.run { allowEndByMember && isInputEnabled } ?: false
    }

    private fun sendBroadcastChatVisible(visible: Boolean) {
        val context = requireContext()
        val broadCastManager = LocalBroadcastManager.getInstance(context)
        // A LocalBroadcastManager broadcast is delivered only inside this app's process. It
        // carries true in onResume and false in onPause.
        val broadCast = Intent("com.pelsarix.sdk.broadcast.CHAT_VISIBILITY")
        broadCast.putExtra("com.pelsarix.sdk.broadcast.CHAT_VISIBILITY_EXTRA", visible)
        broadCastManager.sendBroadcast(broadCast)
    }

    /**
     * Text messages are resent via sending(), images via retry(). The list is then updated with
     * the passed message, and the retry tap is tracked for either type.
     */
    private fun retrySendMessage(message: SentChatMessage) {
        if (message is TextSentChatMessage) {
            val sendingMessage = message.sending()
            viewModel.sendMessage(sendingMessage)
            messagesView.update(message)
        } else if (message is ImageSentChatMessage) {
            val retryMessage = message.retry()
            viewModel.sendImage(retryMessage)
            messagesView.update(message)
        }
        TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_SEND_TRY_AGAIN, encounter)
    }

    /**
     * Offers retry, delete or cancel for a failed message. applyTheme runs after showCurrentDialog
     * has shown the dialog.
     */
    private fun showSendFailedDialog(message: SentChatMessage) {
        val dialog: AlertDialog = AlertDialog.Builder(
            requireContext()
        )
            .setMessage(R.string.pager_send_failed_dialog_message)
            .setPositiveButton(
                R.string.pager_send_failed_dialog_retry
            ) { _, _ -> retrySendMessage(message) }
            .setNegativeButton(
                R.string.pager_send_failed_dialog_delete
            ) { _, _ -> deleteMessage(message) }
            .setNeutralButton(
                R.string.pager_send_failed_dialog_cancel
            ) { dialog, _ -> dialog.dismiss() }
            .create()
        showCurrentDialog(dialog)
        dialog.applyTheme()
    }

    private fun deleteMessage(message: SentChatMessage) {
        // The message is removed from both the view model and the list view, so it does not
        // reappear on the next update.
        viewModel.deleteMessage(message)
        messagesView.remove(message)
        TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_DELETE_MESSAGE, encounter)
    }

    /**
     * Each theme level may be null, and any missing level leaves the default input colors. The
     * hint uses the text color passed through adjustAlpha(0.5f).
     */
    private fun themeMessageInput() {
        val theme = Pager.pagerUITheme()
        if (theme != null) {
            val chatConfig = theme.pagerUIConfigChat()
            if (chatConfig != null) {
                val inputConfig = chatConfig.messageInputConfig()
                if (inputConfig != null) {
                    inputSectionView.setBackgroundColor(inputConfig.backgroundColor())
                    val textColor = inputConfig.onBackgroundColor()
                    sendField.setTextColor(textColor)
                    sendField.setHintTextColor(
                        textColor.adjustAlpha(
                            0.5f
                        )
                    )
                }
            }
        }
    }

    private fun themeArrowButton() {
        val theme = Pager.pagerUITheme()
        if (theme != null) {
            // SRC_IN replaces the arrow icon's colors with the theme's primary color while keeping
            // its shape.
            arrowView.setColorFilter(
                theme.primaryColor(),
                PorterDuff.Mode.SRC_IN
            )
            val chatConfig = theme.pagerUIConfigChat()
            // The arrow background matches the input section when a chat input color is set, and
            // falls back to the theme background color otherwise.
            val backgroundColor =
                (chatConfig?.messageInputConfig()?.backgroundColor() ?: theme.backgroundColor())
            arrowView.background = arrowView.background.tint(
                backgroundColor
            )
        }
    }
}
