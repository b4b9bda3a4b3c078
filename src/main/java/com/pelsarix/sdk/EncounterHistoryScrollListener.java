/*
 * RecyclerView scroll listener that, on every scroll, asks the given EncounterHistoryView to check
 * whether it is near the end and should load more history.
 */
package com.pelsarix.sdk;

import androidx.recyclerview.widget.RecyclerView;

class EncounterHistoryScrollListener extends RecyclerView.OnScrollListener {

    final EncounterHistoryView encounterHistoryView;

    EncounterHistoryScrollListener(EncounterHistoryView encounterHistoryView) {
        this.encounterHistoryView = encounterHistoryView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.encounterHistoryView.calculateForLoadMore();
    }
}
