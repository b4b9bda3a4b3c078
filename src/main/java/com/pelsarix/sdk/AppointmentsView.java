/*
 * Shows a paged, vertically scrolling list of appointments with section headers, and asks for the
 * next page when the user nears the end. Scroll events call calculateForLoadMore, which fires
 * ScrollCallback.onLoadMore once and sets isLoading. show() then turns the next page into header
 * and appointment rows for AppointmentAdapter and clears isLoading, so each load request waits for
 * its results. The header flags persist across pages, so each section title is added at most once.
 * The Provider injects the image downloader that the constructor hands to the adapter.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

final class AppointmentsView extends SDKBaseRecyclerView {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layout;
    private AppointmentSelectedListener listener;
    private AppointmentAdapter adapter;
    private boolean isLoading;
    private boolean havingPastAppointments = false, havingUpcomingAppointments = false;
    private ImageDownloader imageDownloader;
    private ScrollCallback scrollCallback;

    public AppointmentsView(@NonNull Context context) {
        this(context, null);
    }

    public AppointmentsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setHasStableIds must run before setAdapter, because RecyclerView rejects that call once the
     * adapter has registered observers.
     */
    public AppointmentsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHasFixedSize(true);
        layout = new LinearLayoutManager(getContext());
        setLayoutManager(layout);
        addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        addScrollListener();
        // Children are not clipped to the padding, so rows scroll under it instead of being cut
        // off at its edge.
        setClipToPadding(false);
        // imageDownloader was set by the Provider while SDKBaseRecyclerView was being built.
        adapter = new AppointmentAdapter(context, imageDownloader);
        adapter.setHasStableIds(false);
        setAdapter(adapter);
    }

    private void addScrollListener() {
        setOnScrollChangeListener((OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY)  -> calculateForLoadMore());
    }

    /**
     * Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds, so one load is
     * requested. isLoading then blocks further requests until show() runs, and it is set even when
     * no callback is registered.
     */
    final void calculateForLoadMore() {
        int totalItemCount = layout.getItemCount();
        int lastVisibleItemPosition = layout.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns -1 when no row is visible, so an empty list gives 0
        // <= 4 and triggers a load.
        if (!isLoading && totalItemCount <= (lastVisibleItemPosition + VISIBLE_THRESHOLD)) {
            if (scrollCallback != null) {
                scrollCallback.onLoadMore();
            }
            isLoading = true;
        }
    }

    void addScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    void hideLoadingMoreBottomView() {
        // post() queues the adapter change on the view's UI thread, so callers on other threads
        // can use this.
        post(() -> adapter.hideLoadingMoreBottomView());
    }

    void setListener(AppointmentSelectedListener listener) {
        adapter.setCallback(listener);
        this.listener = listener;
    }

    /**
     * Clearing isLoading lets the next scroll near the end request another page.
     */
    void show(List<Appointment> appointments) {
        adapter.appointmentDataList(buildAppointmentDataClass(appointments));
        isLoading = false;
    }

    /**
     * Rows with a null title are appointments, and rows with a null appointment are headers. Every
     * item after the first non-upcoming one goes under the past header. Example first page [U1,
     * U2, P1]: upcoming header, U1, U2, past header, P1, and both flags become true. A later page
     * [P2] then yields just P2. An empty list yields an empty result.
     */
    private List<AppointmentDataClass> buildAppointmentDataClass(List<Appointment> appointments) {
        List<AppointmentDataClass> dataClassList = new ArrayList<>();
        if(havingUpcomingAppointments && havingPastAppointments) {
            for(int i=0;i<appointments.size();i++) {
                dataClassList.add(new AppointmentDataClass(appointments.get(i), null));
            }
        } else if(appointments.size()>0) {
            Appointment appointment = appointments.get(0);

            // Only the first item can add the upcoming header. Example: after a page [U1, U2], a
            // page [U3, P1] gives U3, past header, P1.
            if(!havingUpcomingAppointments && appointment.isUpcoming()) {
                dataClassList.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_upcoming)));
                havingUpcomingAppointments = true;
            }else if(!havingPastAppointments && appointment.isPastAppointment()) {
                dataClassList.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_past)));
                havingPastAppointments = true;
            }

            dataClassList.add(new AppointmentDataClass(appointment, null));

            int i = 1;
            // Add upcoming appointments
            for (; i < appointments.size() && appointments.get(i).isUpcoming(); i++) {
                dataClassList.add(new AppointmentDataClass(appointments.get(i), null));
            }

            // Add Headers for past appointments
            if (i < appointments.size() && !havingPastAppointments) {
                dataClassList.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_past)));
                havingPastAppointments = true;
            }

            // add past appointments
            for (; i < appointments.size(); i++) {
                dataClassList.add(new AppointmentDataClass(appointments.get(i), null));
            }
        }

        return dataClassList;
    }

    void showLoadingMoreBottomView() {
        post(() -> adapter.showLoadingMoreBottomView());
    }

    interface ScrollCallback {
        void onLoadMore();
    }

    /**
     * Supplies the avatar image downloader that the constructor passes to AppointmentAdapter.
     */
    final static class Provider extends SDKProvider<AppointmentsView> {

        @Override
        public void inject(AppointmentsView view) {
            view.imageDownloader = SDKProvider.avatarDownloader(view.getContext());
        }
    }
}
