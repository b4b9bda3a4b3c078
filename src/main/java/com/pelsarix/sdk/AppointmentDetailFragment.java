/*
 * Shows one appointment's details and actions, taking all data and decisions from
 * AppointmentDetailViewModel. The arguments carry either the Parcelable appointment or only its
 * id. Provider.inject hands them to the view model factory along with repositories built for the
 * current user. onViewCreated looks up the views, then wires click listeners and LiveData
 * observers that fill those views as values arrive. Encounter requests go to the host activity,
 * which onAttach requires to implement AppointmentActionListener.
 */
package com.pelsarix.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

public final class AppointmentDetailFragment extends SDKBaseFragment {
    static final String TAG = "appointment_detail_tag";

    /**
     * Assigned by Provider.inject; every click listener and observer below reads it.
     */
    private AppointmentDetailViewModel viewModel;

    private View appointmentActionsView;
    private LinkTextView appointmentAddressTextView;
    private View appointmentCancelActionView;
    private TextView appointmentDateTextView;
    private TextView appointmentNurseNoteTextView;
    private TextView appointmentPriceTitleTextView;
    private TextView appointmentPriceTextView;
    private View appointmentRescheduleActionView;
    private StaticMapImageView appointmentMapImageView;
    private View chatHistoryActionView;
    private LinkTextView appointmentPhoneTextView;
    private TextView appointmentTimeTextView;
    private View appointmentMapLayout;
    private ImageDownloader imageDownloader;
    /**
     * Taken from the host activity in onAttach; the observers still null-check it before
     * forwarding.
     */
    private AppointmentActionListener listener;
    private View loadingView;
    private View nurseNotesView;
    private PagerErrorView pagerErrorView;
    private View rowPriceView;
    private ImageView providerAvatarImageView;
    private TextView providerNameTextView;
    private TextView providerSpecialityTextView;

    /**
     * The whole appointment goes under "appointment:info"; the bundle reaches
     * AppointmentDetailViewModelFactory in Provider.inject.
     */
    public static AppointmentDetailFragment newInstance(Appointment appointment) {
        AppointmentDetailFragment fragment = new AppointmentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("appointment:info", appointment);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores only the id, under "appointment:id" instead of "appointment:info"; this bundle
     * reaches the same factory.
     */
    public static AppointmentDetailFragment newInstance(String appointmentId) {
        AppointmentDetailFragment fragment = new AppointmentDetailFragment();
        Bundle args = new Bundle();
        args.putString("appointment:id", appointmentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when the fragment has no context, so neither the tracking event nor the
     * calendar insert happens.
     */
    private void addAppointmentToCalendar(Appointment appointment) {
        if (getContext() == null) return;
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ADD_TO_CALENDAR_PRESSED).track();
        CalendarUtils.addAppointmentInCalendar(getContext(), appointment);
    }

    /**
     * Closes the soft keyboard 200 ms after view creation, through a message posted on
     * chatHistoryActionView.
     */
    private void handleKeyboardState() {
        chatHistoryActionView.postDelayed(() -> KeyboardUtils.close(getView()), 200);
    }

    /**
     * A null URL hides the whole map row rather than leaving an empty image.
     */
    private void loadMap(String mapUrl) {
        if (mapUrl != null) {
            appointmentMapImageView.loadMap(mapUrl);
        } else {
            appointmentMapLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the chat history screen for the appointment's triage id under the tag
     * "chat_history_tag".
     */
    private void openChatHistory(ChatHistoryInfo chatHistoryInfo) {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_CHAT_HISTORY).track();
        addFragment(ChatHistoryFragment.newInstance(chatHistoryInfo.getTriageId()), "chat_history_tag");
    }

    /**
     * Chat history, reschedule and cancel only notify the view model. Tapping the address or the
     * map opens directions through separate ShowDirectionsClickListener instances.
     */
    private void setListeners() {
        chatHistoryActionView.setOnClickListener(v -> viewModel.openChatHistory());
        appointmentRescheduleActionView.setOnClickListener(v -> viewModel.rescheduleAppointment());
        appointmentCancelActionView.setOnClickListener(v -> viewModel.cancelAppointment());
        appointmentAddressTextView.setOnClickListener(new ShowDirectionsClickListener());
        appointmentMapImageView.setOnClickListener(new ShowDirectionsClickListener());
    }

    /**
     * Observers are bound to the view's lifecycle owner. They stop when the view is destroyed and
     * are registered again on each onViewCreated.
     */
    private void setObservers() {
        viewModel.getShowLoading().observe(getViewLifecycleOwner(), this::showLoading);
        viewModel.getShowRetry().observe(getViewLifecycleOwner(), this::showRetry);
        // A null appointment is ignored, so whatever is already displayed stays.
        viewModel.getAppointment().observe(getViewLifecycleOwner(), appointment -> {
            if (appointment != null) showAppointment(appointment);
        });
        viewModel.getLoadMapImage().observe(getViewLifecycleOwner(), this::loadMap);
        // The payload is a pair: the first element is the encounter config and the second is the
        // encounter.
        viewModel.getShowEncounter().observe(getViewLifecycleOwner(), new JavaEventObserver<>(encounterEvent -> {
            if (listener != null) listener.onActionGoToEncounter(encounterEvent.getFirst(), encounterEvent.getSecond());
        }));
        viewModel.getActionOnAppointment().observe(getViewLifecycleOwner(), new JavaEventObserver<>(config -> {
            if (listener != null) listener.onActionCreateEncounter(config);
        }));
        viewModel.getShowChatHistory().observe(getViewLifecycleOwner(), new JavaEventObserver<>(this::openChatHistory));
        // A null appointment in the event is skipped instead of reaching the calendar code.
        viewModel.getAddAppointmentToCalendar().observe(getViewLifecycleOwner(), new JavaEventObserver<>(appointment -> {
            if (appointment != null) addAppointmentToCalendar(appointment);
        }));
    }

    /**
     * Fills every field from the appointment and chooses the price variant; it runs again each
     * time the appointment LiveData emits a non-null value.
     */
    private void showAppointment(Appointment appointment) {
        setTitle(getString(viewModel.getAppointmentTitle(appointment)));
        providerNameTextView.setText(appointment.providerName());
        // Only null falls back to the default speciality text; an empty string is shown as it is.
        if (appointment.providerSpeciality() == null) {
            providerSpecialityTextView.setText(R.string.pager_appointment_provider_default);
        } else {
            providerSpecialityTextView.setText(appointment.providerSpeciality());
        }
        // With no prefix from the view model, the date is formatted by dateAppointment. Otherwise
        // the prefix text and longDate are combined through a placeholder string.
        Integer prefix = viewModel.prefix(appointment);
        if (prefix == null) {
            appointmentDateTextView.setText(LocalDateUtils.dateAppointment(appointment.date()));
        } else {
            String string = getString(
                R.string.pager_placeholder_appointment_detail_date_prefix,
                getString(prefix),
                appointment.longDate()
            );
            appointmentDateTextView.setText(string);
        }
        appointmentTimeTextView.setText(appointment.hour());

        appointmentAddressTextView.setLinkText(appointment.address());
        // Without a phone, the field shows the not-available text and loses its link and click
        // handler. With a phone, the plain text is cleared so only the link shows, and tapping
        // opens the dialer.
        if (StringUtils.isNullOrEmpty(appointment.phone())) {
            appointmentPhoneTextView.setText(getString(R.string.pager_appointment_na));
            appointmentPhoneTextView.setLinkText("");
            appointmentPhoneTextView.setOnClickListener(null);
        } else {
            appointmentPhoneTextView.setText("");
            appointmentPhoneTextView.setLinkText(appointment.phone());
            appointmentPhoneTextView.setOnClickListener(new PhoneCallClickListener());
        }

        // The placeholder is shown directly when there is no avatar URL, and while downloading
        // when there is one.
        int placeholder = viewModel.getAvatarPlaceholder(appointment);
        if (StringUtils.isNullOrEmpty(appointment.avatar())) {
            providerAvatarImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), placeholder));
        } else {
            ImageDownloader.Options options = new ImageDownloader.Options.Builder()
                .fit()
                .centerInside()
                .placeholder(placeholder)
                .build();
            imageDownloader.download(appointment.avatar(), providerAvatarImageView, options);
        }
        // Past appointments hide the actions block and keep the chat history button; upcoming ones
        // hide the chat history button instead.
        View chatHistoryButton = appointment.isPastAppointment() ? appointmentActionsView : chatHistoryActionView;
        chatHistoryButton.setVisibility(View.GONE);

        // An empty or null note hides the whole nurse note row.
        if (!StringUtils.isNullOrEmpty(appointment.nurseNote())) {
            appointmentNurseNoteTextView.setText(appointment.nurseNote());
        } else {
            nurseNotesView.setVisibility(View.GONE);
        }
        // isHorizonMember chooses between the fixed out-of-pocket texts and the copay row.
        if (viewModel.isHorizonMember(appointment)) {
            updateHorizonView(appointment);
        } else {
            updateGenericView(appointment);
        }
        // The add-to-calendar menu is offered only for appointments that are not past.
        setHasOptionsMenu(!appointment.isPastAppointment());
    }

    /**
     * While loading the menu is switched off; showAppointment switches it back on. INVISIBLE keeps
     * the loading view's layout space.
     */
    private void showLoading(Boolean show) {
        if (show) {
            setHasOptionsMenu(false);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A non-null error switches the menu off and shows the error view, whose retry calls
     * loadAppointment; null hides the error view.
     */
    private void showRetry(Throwable throwable) {
        if (throwable != null) {
            setHasOptionsMenu(false);
            pagerErrorView.configureViewWithThrowable(throwable, () -> viewModel.loadAppointment()).show();
        } else {
            pagerErrorView.hide();
        }
    }

    /**
     * The title is always the copay label. When showCopay is false the whole row is hidden;
     * otherwise the copay is formatted into a placeholder string.
     */
    private void updateGenericView(Appointment appointment) {
        appointmentPriceTitleTextView.setText(getResources().getString(R.string.pager_appointment_copay));
        if (viewModel.showCopay(appointment)) {
            String copay = getResources().getString(R.string.pager_placeholder_copay, appointment.copay());
            appointmentPriceTextView.setText(copay);
        } else {
            rowPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Horizon members get fixed out-of-pocket title and message, and the row is not hidden here.
     */
    private void updateHorizonView(Appointment appointment) {
        appointmentPriceTitleTextView.setText(getResources().getString(R.string.pager_appointment_out_of_pocket));
        appointmentPriceTextView.setText(getResources().getString(R.string.pager_appointment_out_of_pocket_msg));
    }

    /**
     * Empty, because showAppointment sets the title from the loaded appointment.
     */
    @Override
    String fragmentTitle() {
        return "";
    }

    /**
     * Casting the host activity fails at attach time with a message naming the activity, so only
     * hosts implementing AppointmentActionListener can show this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (AppointmentActionListener) requireActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(requireActivity().toString() + " must implement AppointmentActionListener");
        }
    }

    /**
     * Called only while setHasOptionsMenu is true, which showAppointment ties to the appointment
     * not being past.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pager_appointment_detail_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pager_fragment_appointment_detail, container, false);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the calendar item as handled; any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.pager_action_add_to_calendar) {
            viewModel.addAppointmentToCalendar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void onRequestInjection() {
        Injector.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page view is tracked every time the view is created, including when the fragment's
        // view is rebuilt from the back stack.
        Tracker.page(TrackPage.APPOINTMENT_DETAIL).track();

        // All views must be looked up before setListeners and setObservers run, since both use
        // these fields.
        loadingView = view.findViewById(R.id.pager_loading);
        pagerErrorView = view.findViewById(R.id.pager_error_view);

        rowPriceView = view.findViewById(R.id.appointment_row_cost);
        nurseNotesView = view.findViewById(R.id.appointment_row_nurse_note);

        providerAvatarImageView = view.findViewById(R.id.appointment_avatar);
        providerNameTextView = view.findViewById(R.id.appointment_provider_name);
        providerSpecialityTextView = view.findViewById(R.id.appointment_provider_speciality);
        appointmentDateTextView = view.findViewById(R.id.appointment_date);
        appointmentTimeTextView = view.findViewById(R.id.appointment_time);
        appointmentAddressTextView = view.findViewById(R.id.appointment_address);
        appointmentPhoneTextView = view.findViewById(R.id.appointment_phone);
        appointmentNurseNoteTextView = view.findViewById(R.id.appointment_nurse_note);
        appointmentPriceTitleTextView = view.findViewById(R.id.appointment_cost_title);
        appointmentPriceTextView = view.findViewById(R.id.appointment_cost);
        appointmentMapImageView = view.findViewById(R.id.appointment_map);
        appointmentActionsView = view.findViewById(R.id.appointment_actions);
        appointmentCancelActionView = view.findViewById(R.id.appointment_cancel_action);
        appointmentRescheduleActionView = view.findViewById(R.id.appointment_reschedule_action);
        chatHistoryActionView = view.findViewById(R.id.chat_history_action);
        appointmentMapLayout = view.findViewById(R.id.appointment_row_map);

        // The address and phone act as tappable links, so both get the accessible touch target
        // treatment.
        AccessibilityUtils.accessibleTouchTarget(appointmentAddressTextView);
        AccessibilityUtils.accessibleTouchTarget(appointmentPhoneTextView);

        handleKeyboardState();

        setListeners();
        setObservers();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in without placing the call. A null URI,
     * or a device with no dialer, makes the tap do nothing.
     */
    private class PhoneCallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Uri phoneCallUri = viewModel.getPhoneCallUri();
            if (null == phoneCallUri) return;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(phoneCallUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Opens the view model's directions URI in any app that can view it. A null URI, or no
     * matching app, makes the tap do nothing.
     */
    private class ShowDirectionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Uri uri = viewModel.getDirectionsUri();
            if (null == uri) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Gets the view model through ViewModelProviders scoped to the fragment. An existing instance
     * is reused across configuration changes, and the new factory and repositories then go unused.
     * The appointment repository and the factory share one PagerUser, and all three API clients
     * come from coroutinePagerApi().
     */
    final static class Provider extends SDKProvider<AppointmentDetailFragment> {
        @Override
        public void inject(AppointmentDetailFragment instance) {
            PagerUser pagerUser = pagerUser();
            AppointmentRepository repository =  new AppointmentRepository(coroutinePagerApi(), pagerUser);
            KeysRepository keysRepository =  new KeysRepository(coroutinePagerApi());
            UpdateEncounterTask updateTask = new UpdateEncounterTask(coroutinePagerApi());
            instance.viewModel = ViewModelProviders.of(
                instance,
                new AppointmentDetailViewModelFactory(instance.getArguments(), repository,
                        keysRepository, updateTask, pagerUser
                )
            ).get(AppointmentDetailViewModel.class);
            // Avatar downloader built from the fragment's context at injection time.
            instance.imageDownloader = avatarDownloader(instance.getContext());
        }
    }
}
