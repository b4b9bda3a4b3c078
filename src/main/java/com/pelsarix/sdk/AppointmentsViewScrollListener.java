/*
 * Scroll listener that re-runs the AppointmentsView load-more check on each onScrolled callback,
 * so RecyclerView scroll events can trigger a request for the next page.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class AppointmentsViewScrollListener extends RecyclerView.OnScrollListener {

    final AppointmentsView appointmentsView;

    AppointmentsViewScrollListener(AppointmentsView appointmentsView) {
        this.appointmentsView = appointmentsView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        appointmentsView.calculateForLoadMore();
    }
}
