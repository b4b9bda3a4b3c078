/*
 * Paged list of past encounters. Each row shows an avatar, a short date and a participant name,
 * and an optional loading row can appear at the bottom. Scrolling calls calculateForLoadMore,
 * which asks the ScrollCallback for the next page once the last visible row is within five of the
 * end, then blocks further requests until setLoaded is called. The caller passes the whole list so
 * far to show, which appends only the items beyond what the adapter already holds, and switches
 * the loading row with showLoading and hideLoading. A tap on a row sends that row's id to
 * EncounterHistorySelectedListener, and the Provider injects the avatar downloader.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class EncounterHistoryView extends SDKBaseRecyclerView {

    /**
     * How many rows may remain below the last visible one before another page is requested.
     */
    private static final int                       VISIBLE_THRESHOLD    = 5;
    /**
     * Set when a page is requested and cleared only by setLoaded, so only one page is requested at
     * a time.
     */
    private              boolean                   isLoading;
    private              LinearLayoutManager       layoutManager;
    private              Adapter                 adapter;
    private              ScrollCallback            scrollCallback;
    private              EncounterHistorySelectedListener  encounterHistorySelectedListener;
    private              ImageDownloader           downloader;

    public EncounterHistoryView(Context context) {
        this(context, null);
    }

    public EncounterHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EncounterHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Declares that adapter changes do not change the view's own size, so the list need not
        // re-measure itself on every update.
        setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        addItemDecoration(dividerItemDecoration);
        addScrollListener();
        adapter = new Adapter();
        // Ids are not stable, and getItemId returns only the position.
        adapter.setHasStableIds(false);
        // downloader was set by the Provider while SDKBaseRecyclerView was being built.
        adapter.bind(downloader);
        // Maps a tapped adapter position to the item's id. NO_POSITION is skipped because a holder
        // can report it while the list is changing, and taps are ignored when no selection
        // listener is set.
        adapter.setPositionListener(position -> {
            if (encounterHistorySelectedListener != null && position != RecyclerView.NO_POSITION) {
                String identifier = adapter.itemByPosition(position).getId();
                encounterHistorySelectedListener.onSelected(identifier);
            };
        });
        setAdapter(adapter);
    }

    private void addScrollListener() {
        // Routes the view's own scroll changes to calculateForLoadMore.
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                calculateForLoadMore();
            }
        });
    }

    /**
     * Example: with 20 items and row 15 last visible, 20 <= 15 + 5, so a page is requested; with
     * row 14 last visible, 20 > 19 and nothing happens. With an empty list the last visible
     * position is NO_POSITION (-1), so 0 <= 4 and the first page is requested. isLoading is set
     * even when no callback is registered.
     */
    final void calculateForLoadMore() {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (!isLoading && totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
            if (scrollCallback != null) {
                scrollCallback.onLoadMore();
            }
            isLoading = true;
        }
    }

    private void registerImageDownloader(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * The adapter change is posted to the view's message queue, so it runs on the UI thread
     * outside the current layout or scroll pass. requireNonNull fails fast if no adapter exists.
     */
    void hideLoading() {
        Adapter adapter = this.adapter;
        Objects.requireNonNull(adapter);
        post(() -> adapter.hideLoading());
    }

    void setEncounterHistorySelectedListener(EncounterHistorySelectedListener encounterHistorySelectedListener) {
        this.encounterHistorySelectedListener = encounterHistorySelectedListener;
    }

    void setLoaded() {
        isLoading = false;
    }

    void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Expects the full list loaded so far, with the adapter's current items as its first entries.
     * With 20 shown and 30 passed, items 20 to 29 are appended. An empty list is ignored, and a
     * list shorter than what is shown makes subList throw.
     */
    void show(List<EncounterHistoryUIModel> triagesHistoryUIModels) {
        if (triagesHistoryUIModels.isEmpty()) return;
        int currentSize = adapter.encounterHistoryUIModels.size();
        List<EncounterHistoryUIModel> newList = (triagesHistoryUIModels).subList(currentSize, triagesHistoryUIModels.size());
        adapter.add(newList);
    }

    /**
     * Posted for the same reason as hideLoading.
     */
    void showLoading() {
        Adapter adapter = this.adapter;
        Objects.requireNonNull(adapter);
        post(() -> adapter.showLoading());
    }

    interface ScrollCallback {
        void onLoadMore();
    }

    static final class Provider extends SDKProvider<EncounterHistoryView> {

        @Override
        public void inject(EncounterHistoryView object) {
            ImageDownloader downloader = avatarDownloader(object.getContext());
            object.registerImageDownloader(downloader);
        }
    }

    interface EncounterHistorySelectedListener {
        void onSelected(String id);
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {

        private final  ImageView             avatarImageView;
        private final  TextView              dateTextView;
        private        PositionListener      listener;
        private final  TextView              participantName;
        private final  ImageDownloader       imageDownloader;
        private final  Resources             resources;

        /**
         * Inflates the row without attaching it, because RecyclerView adds it to the parent
         * itself.
         */
        static ItemHolder create(ViewGroup parent, ImageDownloader imageDownloader) {
            return new ItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.pager_layout_triage_history_item, parent, false)
                    , imageDownloader);
        }

        ItemHolder(View itemView, ImageDownloader imageDownloader) {
            super(itemView);
            this.imageDownloader    = imageDownloader;
            this.resources = itemView.getResources();
            avatarImageView = itemView.findViewById(R.id.triage_history_avatar);
            dateTextView = itemView.findViewById(R.id.triage_history_date);
            participantName = itemView.findViewById(R.id.triage_history_participant_name);
            // Taps are debounced and reported with the holder's current adapter position, so the
            // listener set at the latest bind decides what happens.
            itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                void onDebouncedClick() {
                    if (ItemHolder.this.listener != null) {
                        ItemHolder.this.listener.onPosition(ItemHolder.this.getAdapterPosition());
                    }
                }
            });
        }

        void setListener(PositionListener listener) {
            this.listener = listener;
        }

        interface PositionListener {
            void onPosition(int position);
        }

        /**
         * Holders are reused, so both branches set the avatar; without the fallback, a row with no
         * avatar would keep an earlier item's image. A null or empty name shows the default name
         * string.
         */
        void triageHistory(EncounterHistoryUIModel encounterHistoryUIModel) {
            if (encounterHistoryUIModel.getAvatar() != null) {
                imageDownloader.download(encounterHistoryUIModel.getAvatar(), avatarImageView);
            } else {
                avatarImageView.setImageResource(R.drawable.pager_ic_avatar_neutral);
            }
            dateTextView.setText(encounterHistoryUIModel.shortDate());
            participantName.setText(StringUtils.isNullOrEmpty(encounterHistoryUIModel.getName()) ? resources.getText(R.string.pager_default_nurse_name) : encounterHistoryUIModel.getName());
        }
    }

    private final static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Only ever appended to, so an item row's adapter position is its index here.
         */
        private List<EncounterHistoryUIModel> encounterHistoryUIModels = new ArrayList<>();

        private static final int    VIEW_TYPE_ITEM    = 0;
        private static final int    VIEW_TYPE_LOADING = 1;

        /**
         * When true, one extra loading row follows the items.
         */
        private boolean                           showLoadingMore   = false;

        private ImageDownloader imageDownloader;

        private ItemHolder.PositionListener positionListener;

        void bind(ImageDownloader imageDownloader) {
            this.imageDownloader = imageDownloader;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Example: 10 items plus the loading row gives 11.
            return showLoadingMore ? encounterHistoryUIModels.size() + 1 : encounterHistoryUIModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any position at or past the item count is the loading row, which sits at position
            // size when shown.
            return position < encounterHistoryUIModels.size() && CollectionUtils.isNotEmpty(encounterHistoryUIModels) ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        }

        EncounterHistoryUIModel itemByPosition(int position) {
            return encounterHistoryUIModels.get(position);
        }

        void setPositionListener(ItemHolder.PositionListener positionListener) {
            this.positionListener = positionListener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ITEM:
                    bindItemViewHolder((ItemHolder) holder, position); break;
                case VIEW_TYPE_LOADING:
                    bindLoadingViewHolder((LoadingViewHolder) holder, position); break;
                default: throw new IllegalStateException("Unsupported View type");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_ITEM:    return ItemHolder.create(parent, imageDownloader);
                case VIEW_TYPE_LOADING: return LoadingViewHolder.create(parent);
                default: throw new IllegalStateException("Unsupported View type");
            }
        }

        /**
         * Appends and redraws the whole list. Nothing is de-duplicated, so items passed twice
         * appear twice.
         */
        void add(List<EncounterHistoryUIModel> encounterHistoryUIModels) {
            this.encounterHistoryUIModels.addAll(encounterHistoryUIModels);
            notifyDataSetChanged();
        }

        private void bindItemViewHolder(ItemHolder holder, int position) {
            // Set on each bind so that reused holders always report to the adapter's current
            // listener.
            holder.setListener(positionListener);
            EncounterHistoryUIModel encounterHistoryUIModel = encounterHistoryUIModels.get(position);
            holder.triageHistory(encounterHistoryUIModel);
        }

        private void bindLoadingViewHolder(LoadingViewHolder holder, int position) {
            // The loading row is visible only past position 1. With 0 or 1 items it sits at
            // position 0 or 1 and stays invisible; with 5 items it sits at 5 and is shown.
            int visibility = (position > 1 && showLoadingMore) ? View.VISIBLE : View.INVISIBLE;
            holder.changeVisibility(visibility);
        }

        /**
         * Once the flag is cleared, getItemCount equals the item count, which is exactly the index
         * the loading row had. The early return keeps a second call from reporting the removal
         * twice.
         */
        private void hideLoading() {
            if (!showLoadingMore) return;
            showLoadingMore = false;
            notifyItemRemoved(getItemCount());
        }

        /**
         * Once the flag is set, the loading row is the last position, getItemCount() - 1, which
         * equals the item count; for example, 10 items gives an insertion at 10.
         */
        private void showLoading() {
            if (showLoadingMore) return;
            showLoadingMore = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        static LoadingViewHolder create(ViewGroup parent) {
            return new LoadingViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.pager_layout_item_loading, parent, false)
            );
        }

        LoadingViewHolder(View itemView) {
            super(itemView);
        }

        void changeVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }

    }
}
