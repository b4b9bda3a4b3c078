package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat's message list, oldest at the top. It keeps the messages it was shown (a message equal
 * to one it holds replaces it, or merges with it when the held one is a MergeableMessage), draws
 * each with the registered widget its modelClass names, puts a date row before each day, groups
 * neighbouring GroupingMessages and shows a loading row at the top while older messages load.
 * Scrolling to the top asks the ScrollCallback for more; the AutoScrollCallback hears whether the
 * newest message is in view.
 */
public class ChatListView extends RecyclerView {

  interface ScrollCallback {
    void onLoadMore();
  }

  interface AutoScrollCallback {
    void onBottom(boolean isOnBottom);
  }

  /**
   * More is requested once the first visible row index is 2 or less.
   */
  private static final int LOAD_MORE_THRESHOLD = 2;

  private final List<ChatWidget<?>> widgets = new ArrayList<>();
  private final List<ChatMessage> messages = new ArrayList<>();
  private final List<ChatMessage> rows = new ArrayList<>();
  private final LinearLayoutManager layoutManager;
  private final Adapter adapter = new Adapter();

  private View emptyView;
  private ScrollCallback scrollCallback;
  private AutoScrollCallback autoScrollCallback;
  private boolean loading;
  private boolean loadingMore;
  /**
   * Starts true, so the first refresh scrolls to the newest message.
   */
  private boolean onBottom = true;

  public ChatListView(@NonNull Context context) {
    this(context, null);
  }

  public ChatListView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    layoutManager = new LinearLayoutManager(context);
    // Stacking from the end keeps a short list against the bottom, next to the input.
    layoutManager.setStackFromEnd(true);
    setLayoutManager(layoutManager);
    setAdapter(adapter);
    addOnScrollListener(new OnScrollListener() {
      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        checkPosition();
      }
    });
  }

  void add(ChatWidget<?> widget) {
    widgets.add(widget);
  }

  void emptyView(View emptyView) {
    this.emptyView = emptyView;
    updateEmptyView();
  }

  void scrollCallback(@Nullable ScrollCallback callback) {
    this.scrollCallback = callback;
  }

  void onAutoScrollCalled(@Nullable AutoScrollCallback callback) {
    this.autoScrollCallback = callback;
  }

  void show(List<ChatMessage> newMessages) {
    for (ChatMessage message : newMessages) {
      put(message);
    }
    refresh();
  }

  void show(ChatMessage message) {
    put(message);
    refresh();
  }

  /**
   * Replaces the held message equal to this one; a message not held is added.
   */
  void update(ChatMessage message) {
    // Unlike put, this replaces outright and never merges.
    int index = messages.indexOf(message);
    if (index >= 0) {
      messages.set(index, message);
    } else {
      messages.add(message);
    }
    refresh();
  }

  void remove(ChatMessage message) {
    if (messages.remove(message)) {
      refresh();
    }
  }

  /**
   * Puts the message of this id (a question whose answer failed) in its error state.
   */
  void markWithError(String id) {
    for (ChatMessage message : messages) {
      // Only a StateMessage is marked, and only the first match. The id is compared with
      // safeIdentifier, so before the server id arrives it must be the client id.
      if (id != null && id.equals(message.safeIdentifier()) && message instanceof StateMessage) {
        ((StateMessage) message).setState(StateMessage.State.ERROR);
        refresh();
        return;
      }
    }
  }

  void showLoading() {
    if (!loading) {
      loading = true;
      refresh();
    }
  }

  void hideLoading() {
    if (loading) {
      loading = false;
      refresh();
    }
  }

  /**
   * The requested older messages came (or failed): scrolling to the top may ask again.
   */
  void setLoaded() {
    // loadingMore is cleared only here. If this is never called, onLoadMore is never asked again.
    loadingMore = false;
  }

  void moveToLastMessage() {
    if (!rows.isEmpty()) {
      scrollToPosition(rows.size() - 1);
    }
  }

  private void put(ChatMessage message) {
    int index = messages.indexOf(message);
    if (index < 0) {
      messages.add(message);
    } else {
      ChatMessage held = messages.get(index);
      // The merged result replaces the held message, so the merge must return the combined
      // message.
      messages.set(index, held instanceof MergeableMessage
          ? ((MergeableMessage) held).merge(message) : message);
    }
  }

  private void refresh() {
    // Read before the rows change, since checkPosition may flip onBottom during the rebuild.
    boolean stayOnBottom = onBottom;
    // Away from the bottom, the row at the top of the screen stays where it is when rows are
    // added above it (older messages).
    ChatMessage anchor = null;
    int anchorOffset = 0;
    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    int lastPosition = layoutManager.findLastVisibleItemPosition();
    for (int i = Math.max(firstPosition, 0); i <= lastPosition && i < rows.size(); i++) {
      View anchorView = layoutManager.findViewByPosition(i);
      // Only real messages can anchor. Loading and date rows are rebuilt as new objects on each
      // refresh.
      if (anchorView != null && messages.contains(rows.get(i))) {
        anchor = rows.get(i);
        anchorOffset = anchorView.getTop();
        break;
      }
    }
    // Sorting is by time only. The sort is stable, so messages with equal times keep their
    // insertion order.
    Collections.sort(messages);
    rows.clear();
    if (loading) {
      rows.add(new LoadingChatMessage());
    }
    ChatMessage previous = null;
    for (ChatMessage message : messages) {
      if (previous == null || !LocalDateUtils.isSameDay(previous.time(), message.time())) {
        // The date row's id comes from the day's first message, so it stays the same while that
        // message leads the day.
        String dateId = "date-" + message.safeIdentifier();
        rows.add(new DateChatMessage(dateId, dateId, message.time()));
      }
      if (message instanceof GroupingMessage) {
        GroupingMessage grouping = (GroupingMessage) message;
        // Grouping looks at the previous message even across a date row, so a day change alone
        // does not split a group.
        grouping.setGrouped(previous instanceof GroupingMessage
            && grouping.isSameGroupAs((GroupingMessage) previous));
      }
      rows.add(message);
      previous = message;
    }
    // Every row rebinds on each refresh; there are no item-level change events.
    adapter.notifyDataSetChanged();
    updateEmptyView();
    if (stayOnBottom) {
      moveToLastMessage();
    } else if (anchor != null && rows.indexOf(anchor) >= 0) {
      layoutManager.scrollToPositionWithOffset(rows.indexOf(anchor), anchorOffset);
    }
  }

  private void updateEmptyView() {
    if (emptyView != null) {
      // Only messages count here, so a loading row alone still shows the empty view.
      emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
  }

  private void checkPosition() {
    int last = layoutManager.findLastVisibleItemPosition();
    // When nothing is laid out (NO_POSITION) or there are no rows, the list counts as at the
    // bottom.
    boolean bottom = rows.isEmpty() || last == NO_POSITION || last >= rows.size() - 1;
    if (bottom != onBottom) {
      onBottom = bottom;
      if (autoScrollCallback != null) {
        autoScrollCallback.onBottom(bottom);
      }
    }
    int first = layoutManager.findFirstVisibleItemPosition();
    // An empty list never asks for more, since there is nothing older to anchor the request to.
    if (scrollCallback != null && !loadingMore && first != NO_POSITION
        && first <= LOAD_MORE_THRESHOLD && !messages.isEmpty()) {
      loadingMore = true;
      scrollCallback.onLoadMore();
    }
  }

  private int viewType(ChatMessage message) {
    for (int i = 0; i < widgets.size(); i++) {
      // This needs an exact class match, not a subclass; the first registered widget wins. An
      // unregistered class throws while the adapter asks for the view type.
      if (widgets.get(i).getClass() == message.modelClass()) {
        return i;
      }
    }
    throw new IllegalStateException("No widget added for " + message.modelClass().getName());
  }

  private final class Adapter extends RecyclerView.Adapter<ChatWidget.ViewHolder<ChatMessage>> {

    @Override public int getItemViewType(int position) {
      return viewType(rows.get(position));
    }

    @SuppressWarnings("unchecked")
    @NonNull @Override
    public ChatWidget.ViewHolder<ChatMessage> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The view type is the widget's index in widgets, so widgets may only be appended to.
      return (ChatWidget.ViewHolder<ChatMessage>) widgets.get(viewType).create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatWidget.ViewHolder<ChatMessage> holder, int position) {
      holder.bind(rows.get(position));
    }

    @Override public int getItemCount() {
      return rows.size();
    }
  }
}
