/*
 * Shows a chat message's options as a list of check boxes, in single- or multi-select mode, and
 * reports whether anything is selected. show hands the options and the mode to the nested adapter
 * and attaches it. Each row's holder reports taps back to the adapter, which records them in a
 * position-to-checked map, keeps a count of checked rows and calls the OnReady listener with count
 * > 0. items() then builds the selected options from that map. The map is saved and restored along
 * with the view's own state, so selections survive recreation.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputListSelectionView extends RecyclerView {
  @NonNull
  private final Adapter adapter = new Adapter();
  private static final String CUSTOM_STATE = "customState";
  private static final String VIEW_STATE = "viewState";

  @NonNull ArrayList<InputListChatMessage.OptionItem> items() {
    return adapter.items();
  }

  /**
   * Unwraps the Bundle written by onSaveInstanceState: the selection map goes back into the
   * adapter and its count is rebuilt before the inner view state is passed to RecyclerView. Any
   * other Parcelable is passed through untouched.
   */
  @Override protected void onRestoreInstanceState(Parcelable state) {
    if( state instanceof Bundle) {
      final Bundle bundle = (Bundle) state;
      adapter.result = (HashMap<Integer, Boolean>) bundle.getSerializable(
          CUSTOM_STATE
      );
      adapter.restoreCheckState();

      state = bundle.getParcelable(VIEW_STATE);
    }

    super.onRestoreInstanceState(state);
  }

  /**
   * Wraps RecyclerView's own state together with the selection map so that onRestoreInstanceState
   * can bring both back.
   */
  @Override protected Parcelable onSaveInstanceState() {
    final Bundle bundle = new Bundle();
    bundle.putParcelable(VIEW_STATE, super.onSaveInstanceState());
    bundle.putSerializable(CUSTOM_STATE, adapter.result);
    return bundle;
  }

  public InputListSelectionView(Context context) {
    this(context, null);
  }

  public InputListSelectionView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  void setOnReadyListener(@Nullable OnReady onReadyListener) {
    if (adapter != null) {
      adapter.setOnReadyListener(onReadyListener);
    }
  }

  void show(@NonNull InputListChatMessage.Selection selection) {
    boolean isSingle = selection instanceof InputListChatMessage.SingleSelection;

    adapter.items(selection.options());
    // Set before setAdapter because onCreateViewHolder passes this flag into each new holder.
    adapter.single(isSingle);
    setAdapter(adapter);
    setLayoutManager(new LinearLayoutManager(getContext()));
  }

  interface OnReady {

    void onReady(boolean ready);
  }

  private final static class Adapter extends RecyclerView.Adapter<Holder> {
    private ArrayList<InputListChatMessage.OptionItem> items;
    /**
     * Number of rows currently checked; onReady receives checks > 0.
     */
    private int checks = 0;
    @Nullable private InputListSelectionView.OnReady onReadyListener;
    private boolean single;
    /**
     * Checked state by row position, where a missing entry counts as unchecked. It is created in
     * items(List) and replaced on restore.
     */
    private HashMap<Integer, Boolean> result;

    /**
     * Returns fresh copies of the options whose position maps to TRUE, in list order; e.g. options
     * A, B, C with result {0=true, 2=false} yield just A. items(List) must have run first, since
     * both fields are set there.
     */
    ArrayList<InputListChatMessage.OptionItem> items() {
      ArrayList<InputListChatMessage.OptionItem> selectedOptions = new ArrayList<>();
      for(int i = 0; i< items.size(); i++){
        if (Boolean.TRUE.equals(result.get(i))){
          selectedOptions.add(
              new InputListChatMessage.OptionItem(
                  items.get(i).id(),
                  items.get(i).severity(),
                  items.get(i).title()
              ));
        }
      }
      return selectedOptions;
    }

    void items(@NonNull List<InputListChatMessage.OptionItem> items) {
      this.items = new ArrayList<>(items);

      // Only created when absent, so a map already restored from saved state keeps its selections
      // when the options are set.
      if (result == null) {
        result = new HashMap<>(items.size());
      }
    }

    @Override public void onBindViewHolder(
        @NonNull Holder holder, final int position
    ) {
      Boolean isChecked = result.get(position);
      if(isChecked == null){
        isChecked = false;
      }
      holder.option(items.get(position), isChecked);
      holder.check(isChecked);

      // The callback is set again on every bind because holders are recycled across positions.
      holder.onCheck((index, checked) -> {
        // Single mode keeps only the tapped index in the map, asks the rows before and after it to
        // rebind so their boxes show unchecked, and fixes the count at 1.
        if (single) {
          result.clear();
          result.put(index, checked);
          checks = 1;
          notifyItemRangeChanged(0, index);
          notifyItemRangeChanged(index + 1, items.size());
        } else {
          result.put(index, checked);
          // Multi mode moves the count up or down by one per toggle.
          checks = (checked) ? checks + 1 : checks - 1;
        }
        if ((onReadyListener != null)) {
          onReadyListener.onReady(checks > 0);
        }
      });
    }

    @NonNull @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.pager_layout_input_list_selection_item, parent, false);
      return new Holder(itemView, single);
    }

    @Override public int getItemCount() {
      return items.size();
    }

    void restoreCheckState() {
      // Counts the TRUE entries of the restored map and tells the listener whether any are set.
      for (Boolean isChecked : result.values()) {
        if (isChecked) {
          checks++;
        }
      }
      if ((onReadyListener != null)) {
        onReadyListener.onReady(checks > 0);
      }
    }

    void setOnReadyListener(@Nullable InputListSelectionView.OnReady onReadyListener) {
      this.onReadyListener = onReadyListener;
    }

    void single(boolean single) {
      this.single = single;
    }
  }

  private final static class Holder extends RecyclerView.ViewHolder {

    private final boolean isSingle;
    @NonNull private final CheckBox optionView;
    @Nullable private OnCheckListener listener;

    private void check() {
      if (isSingle) {
        optionView.setChecked(true);
      }
    }

    void check(boolean isChecked) {
      optionView.setChecked(isChecked);
    }

    Holder(@NonNull View itemView, boolean isSingle) {
      super(itemView);
      this.isSingle = isSingle;
      optionView = itemView.findViewById(R.id.selection_option);
      optionView.setChecked(false);
      // In single mode a row tap first forces the box on; it then reports the holder's adapter
      // position and the box's current state to the adapter.
      itemView.setOnClickListener(v -> {
        if (listener != null) {
          check();
          listener.onCheck(getAdapterPosition(), optionView.isChecked());
        }
      });
    }

    void onCheck(@Nullable Holder.OnCheckListener listener) {
      this.listener = listener;
    }

    void option(
        @NonNull InputListChatMessage.OptionItem option, boolean isChecked
    ) {
      optionView.setText(option.title());
      optionView.setChecked(isChecked);
    }

    interface OnCheckListener {

      void onCheck(int position, boolean checked);
    }
  }
}
