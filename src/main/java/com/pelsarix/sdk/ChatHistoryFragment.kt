/*
 * Shows the chat message history of one triage, with loading, empty and error states, and lets the
 * user open images, links and downloaded files. The Provider, run from onRequestInjection, builds
 * the view model for the triage id stored in the fragment arguments, along with a download
 * manager. onViewCreated then binds the views, registers one widget per message kind and observes
 * the view model's LiveData, and each update toggles the loading, error, empty and list views.
 * Links under the stash endpoint are downloaded, and a receiver registered between onResume and
 * onPause opens the file when the download completes.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

class ChatHistoryFragment : SDKBaseFragment() {
  private lateinit var pagerDownloadManager: PagerDownloadManager
  private lateinit var viewModel: ChatHistoryViewModel
  private lateinit var loadingView: View
  private lateinit var errorView: PagerErrorView
  private lateinit var messagesView: ChatListView
  private lateinit var arrowView: View
  private lateinit var emptyView: View

  /**
   * Receives completion broadcasts for downloads by id; findDownloadedURI maps the id to a local
   * URI, and a null result leaves the file unopened.
   */
  private val downloadBroadcastReceiver: PagerDownloadBroadcastReceiver =
    PagerDownloadBroadcastReceiver { downloadId ->
      val downloadedURI = pagerDownloadManager.findDownloadedURI(downloadId)
      if (downloadedURI != null) {
        openFile(downloadedURI)
      }
    }

  /**
   * Kept in the arguments Bundle so the id is restored when the fragment is recreated; the getter
   * throws if the id was never set, and the setter replaces the whole Bundle.
   */
  private var triageId: String
    get() {
      ArgumentsUtil.checkNotNull(arguments, "arguments")
      return requireArguments().getString(EXTRA_TRIAGE_ID)!!
    }
    private set(triageId) {
      val arguments = Bundle()
      arguments.putString(EXTRA_TRIAGE_ID, triageId)
      setArguments(arguments)
    }

  override fun fragmentTitle(): String {
    return getString(R.string.pager_triage_history_detail_title)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.pager_fragment_triage_history_detail, container, false)
  }

  override fun onRequestInjection() {
    Injector.inject(this)
  }

  override fun onPause() {
    super.onPause()
    // Must stay paired with the registration in onResume, since unregistering a receiver that is
    // not registered throws IllegalArgumentException.
    requireContext().unregisterReceiver(downloadBroadcastReceiver)
  }

  override fun onResume() {
    super.onResume()
    registerDownloadBroadcastReceiver()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadingView = view.findViewById(R.id.pager_loading)
    errorView = view.findViewById(R.id.pager_error_view)
    messagesView = view.findViewById(R.id.chat_messages_view)
    arrowView = view.findViewById(R.id.chat_messages_arrow_down)
    // Debounced so repeated taps do not queue several scrolls to the newest message.
    arrowView.setOnDebouncedClickListener { messagesView.moveToLastMessage() }
    emptyView = view.findViewById(R.id.pager_no_messages)
    emptyView.visibility = View.GONE

    configureMessageView()
    setObservers()
  }

  /**
   * Passed to the list so that reaching the end of loaded history asks the view model for another
   * page; handleMessageState removes it once no more history remains.
   */
  inner class ScrollCallback : ChatListView.ScrollCallback {
    override fun onLoadMore() {
      viewModel.fetchMoreMessages()
    }
  }

  inner class AutoScrollCalled : ChatListView.AutoScrollCallback {
    /**
     * False shows the jump-to-bottom arrow and true hides it, both with animation.
     */
    override fun onBottom(invisibleJumpToBottom: Boolean) {
      if (!invisibleJumpToBottom) {
        arrowView.visibleAnim()
      } else {
        arrowView.invisibleAnim()
      }
    }
  }

  /**
   * Each widget renders one kind of chat message. The form-style widgets get EMPTY listeners, so
   * only input lists, images and links react to taps here.
   */
  private fun configureMessageView() {
    val linkListener = ChatHistoryLinkListener(requireContext())
    val imageDownloader = SDKProvider.imageDownloader(requireContext())
    val avatarDownloader = SDKProvider.avatarDownloader(requireContext())
    messagesView.scrollCallback(ScrollCallback())
    val openImageListener: OpenImageListener = ChatHistoryImageOpenListener()
    messagesView.onAutoScrollCalled(AutoScrollCalled())
    messagesView.add(UnimplementedChatWidget())
    messagesView.add(DateWidget())
    messagesView.add(LoadingWidget())
    messagesView.add(TextSentWidget(null, linkListener))
    messagesView.add((ImageSentChatWidget(null, imageDownloader, openImageListener)))
    messagesView.add((TextReceivedWidget(imageDownloader, linkListener)))
    messagesView.add(
      (ImageReceivedChatWidget(
        imageDownloader,
        avatarDownloader,
        openImageListener
      ))
    )
    messagesView.add((InformationChatWidget()))
    messagesView.add((EndChatWidget()))
    messagesView.add((CallRequestChatWidget()))
    messagesView.add((InputListChatWidget(imageDownloader, InputListListener())))
    messagesView.add((FreeFormChatWidget(imageDownloader, FreeFormChatWidget.Listener.EMPTY)))
    messagesView.add(
      (OptionPickerChatWidget(
        imageDownloader,
        OptionPickerChatWidget.Listener.EMPTY
      ))
    )
    messagesView.add(
      (DocumentChatWidget(avatarDownloader, DocumentChatWidget.ShowPolicyListener.EMPTY))
    )
    messagesView.add((EmptyChatWidget()))
    messagesView.add((LinkChatWidget(avatarDownloader, linkListener)))
  }

  /**
   * Observers use viewLifecycleOwner so they detach with the view and reattach when it is
   * recreated.
   */
  private fun setObservers() {
    viewModel.chatMessages.observe(viewLifecycleOwner) { messages: List<ChatMessage> ->
      handleMessages(
        messages
      )
    }
    viewModel.uiState.observe(viewLifecycleOwner) { chatUiState: ChatHistoryUiState ->
      handleLoading(
        chatUiState
      )
      // Runs after handleLoading so that an error hides the list even when handleLoading has just
      // made it visible.
      handleRetry(chatUiState)
      handleMessageState(chatUiState)
    }
    // EventObserver passes each event at most once; a null event is skipped.
    viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver { event: ChatHistoryUiEvent? ->
      if (event == null) {
        return@EventObserver
      }
      handleUiEvents(event)
    })
  }

  private fun handleMessageState(chatUiState: ChatHistoryUiState) {
    if (chatUiState.isMessageListLoading) {
      messagesView.showLoading()
    } else {
      // Dropping the scroll callback stops further onLoadMore calls once the server reports no
      // older messages.
      if (chatUiState.noMoreHistory) {
        messagesView.scrollCallback(null)
      }
      messagesView.hideLoading()
      messagesView.setLoaded()
    }
  }

  private fun handleMessages(messages: List<ChatMessage>) {
    // An empty list only reveals the empty view and leaves the loading, error and list views as
    // the UI state last set them.
    if (messages.isNotEmpty()) {
      messagesView.hideLoading()
      messagesView.setLoaded()
      loadingView.visibility = View.INVISIBLE
      errorView.hide()
      messagesView.visibility = View.VISIBLE
      messagesView.show(messages)
      emptyView.visibility = View.GONE
    } else {
      emptyView.visibility = View.VISIBLE
    }
  }

  private fun handleLoading(chatUiState: ChatHistoryUiState) {
    if (chatUiState.isLoadingShown) {
      loadingView.visibility = View.VISIBLE
      messagesView.visibility = View.GONE
    } else {
      loadingView.visibility = View.GONE
      messagesView.visibility = View.VISIBLE
    }
  }

  private fun handleRetry(chatUiState: ChatHistoryUiState) {
    // A non-null throwable means the last load failed; the error view shows it and its retry
    // action calls retryConnection.
    val retryShownError = chatUiState.isRetryShown
    if (retryShownError != null) {
      errorView.configureViewWithThrowable(retryShownError) { viewModel.retryConnection() }
      errorView.visibility = View.VISIBLE
      messagesView.visibility = View.GONE
      emptyView.visibility = View.GONE
    } else {
      errorView.visibility = View.GONE
      messagesView.visibility = View.VISIBLE
    }
  }

  private fun handleUiEvents(event: ChatHistoryUiEvent) {
    if (event is ChatHistoryUiEvent.ShowNetworkConnectionError) {
      showNetworkError()
    }
  }

  private fun showNetworkError() {
    Toast.makeText(requireContext(), R.string.pager_network_error, Toast.LENGTH_SHORT).show()
  }

  private fun openFile(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = uri
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    try {
      // The ACTION_VIEW intent asks the system to pick a viewer for the downloaded URI.
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // No installed app can open this file type; the file stays in the downloads.
    }
  }

  private fun registerDownloadBroadcastReceiver() {
    val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    // From TIRAMISU on, registration uses the overload that takes an export flag; older releases
    // use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requireContext().registerReceiver(
        downloadBroadcastReceiver,
        intentFilter, Context.RECEIVER_EXPORTED
      )
    } else {
      requireContext().registerReceiver(downloadBroadcastReceiver, intentFilter)
    }
  }

  private inner class InputListListener : InputListChatWidget.Listener {
    override fun onOptionSelected(message: InputListChatMessage, option: InputListChatMessage.Option) {
      // Only SearchProvider options act, by pushing a provider search for the option's provider
      // ids; every other option is ignored.
      if (option is InputListChatMessage.SearchProvider) {
        val fragment =
          SearchProvidersFragment.newInstance(option.providerIds())
        addFragment(fragment, "search_providers_tag")
      }
    }
  }

  private inner class ChatHistoryImageOpenListener : OpenImageListener {
    override fun onImageOpen(imageURL: String) {
      startActivity(ChatImageDetailActivity.create(requireContext(), imageURL))
      // Exit animation 0 leaves this screen still while the image detail fades in.
      requireActivity().overridePendingTransition(R.anim.pager_fade_in_fast, 0)
    }
  }

  private inner class ChatHistoryLinkListener(private val context: Context) : LinkListener {
    override fun onLinkWidgetClick(link: String) {
      open(link, TrackEvent.LINK_WIDGET_PRESSED)
    }

    override fun onTextLinkClick(link: String) {
      open(link, TrackEvent.TEXT_LINK_PRESSED)
    }

    /**
     * Tracks the event first, then checks the link against the stash endpoint string by prefix: a
     * link that begins with that string is handed to the download manager, and any other link
     * opens through Intents. Any exception from tracking, downloading or opening is tracked as
     * URL_LINK_OPEN_ERROR and not rethrown, so a bad link never crashes the chat.
     */
    fun open(link: String, trackEvent: TrackEvent?) {
      try {
        Tracker.event(trackEvent).track()
        val endpoints = SDKProvider.endpoints().stash().toString()
        // Links to the stash endpoint are files to download rather than pages to open
        if (link.startsWith(endpoints)) {
          pagerDownloadManager.downloadFile(link)
        } else {
          Intents.openLink(context, link)
        }
      } catch (t: Exception) {
        Tracker.event(TrackEvent.URL_LINK_OPEN_ERROR).withThrowable(t).track()
      }
    }
  }

  class Provider : SDKProvider<ChatHistoryFragment>() {
    override fun inject(fragment: ChatHistoryFragment) {
      // Reads triageId from the arguments, so the fragment must come from newInstance before
      // injection runs.
      val triageId = fragment.triageId
      // ViewModelProvider scoped to the fragment returns the same view model across configuration
      // changes, and the factory only runs on first creation.
      val viewModel: ChatHistoryViewModel = ViewModelProvider(fragment, ChatHistoryViewModelFactory(
        SDKProvider.pagerUser(), triageId, SDKProvider.coroutinePagerApi()
      )).get(ChatHistoryViewModel::class.java)
      fragment.viewModel = viewModel
      val applicationContext = fragment.requireActivity().applicationContext
      // Uses the application context so the download manager does not hold on to the activity.
      fragment.pagerDownloadManager = PagerDownloadManager(applicationContext)
    }
  }

  companion object {
    const val TAG: String = "chat_history_tag"
    private const val EXTRA_TRIAGE_ID = "triage:id"

    /**
     * The only shown way to set the triage id; passes it through the arguments before the fragment
     * is attached.
     */
    @JvmStatic
    fun newInstance(triageId: String): ChatHistoryFragment {
      val fragment = ChatHistoryFragment()
      fragment.triageId = triageId
      return fragment
    }
  }
}
