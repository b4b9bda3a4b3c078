/*
 * Shows one provider's details from a Provider passed in the fragment arguments. onCreateView
 * reads that provider and inflates the layout; onViewCreated binds every view, subscribes to the
 * view model's map flag and then calls initView, which fills each section or hides its container.
 * Hospitals get a static map and attribute icons, while gender, group, education, languages and
 * office hours are hidden for them. viewModel is set by ProviderInject and must be ready before
 * onViewCreated, which observes it.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public final class SearchProviderDetailFragment extends SDKBaseFragment {

    /**
     * newInstance stores the Provider under this key and providerFromArguments reads it back with
     * it.
     */
    static final String EXTRA_PROVIDER = "search:provider";
    static final String TAG = "search_provider_detail_tag";

    /**
     * Office hours are joined one per line; education and languages use COMMA_DELIMITER.
     */
    private static final String LINE_DELIMITER = "\n";
    private static final String COMMA_DELIMITER = ", ";

    private TextView nameView;
    private TextView specialityView;
    private TextView areaOfSpecView;
    private TextView inNetworkView;
    private ImageView planLogoView;
    private View areaOfSpecContainerView;
    private StaticMapImageView addressMapView;
    private LinkTextView addressView;
    private LinkTextView viewMapView;
    private TextView addressDistanceView;
    private TextView genderView;
    private View genderContainerView;
    private TextView groupView;
    private View groupContainerView;
    private TextView npiView;
    private View npiContainerView;
    private TextView educationView;
    private View educationContainerView;
    private TextView languagesView;
    private View languagesContainerView;
    private TextView officeHoursView;
    private View officeHoursContainerView;
    private ImageView attribute1ImageView;
    private ImageView attribute2ImageView;
    private View attributesContainerView;
    private FloatingActionButton phoneButton;
    private View specialNeedsContainer;
    private TextView specialNeedsView;

    private SearchProviderDetailViewModel viewModel;
    private ImageDownloader imageDownloader;

    /**
     * Null when the arguments carry no provider; initView then leaves the layout as inflated.
     */
    private Provider provider;

    private Attribute createAttribute(String message, int imageResource) {
        return new Attribute(message, imageResource);
    }

    /**
     * Message and image shown in ProviderAttributeFragment when the first attribute icon is
     * tapped.
     */
    private Attribute firstAttribute() {
        return createAttribute(getString(R.string.pager_search_provider_attribute_first_message),
                R.drawable.pager_horizon_attribute_1);
    }

    @Override
    String fragmentTitle() {
        return getString(R.string.pager_search_provider_detail_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageDownloader = SDKProvider.imageDownloader(getContext());
        // Read here so it is available when onViewCreated runs initView.
        provider = providerFromArguments();
        return inflater.inflate(R.layout.pager_fragment_search_provider_detail, container, false);
    }

    @Override
    void onRequestInjection() {
        Injector.inject(this);
    }

    private void initView() {
        // Returning early also skips every click listener below, so the phone button and map links
        // do nothing.
        if (provider == null) {
            return;
        }
        nameView.setText(provider.name());
        specialityView.setText(provider.specializationTitle());
        // inNetwork picks one of two fixed strings.
        inNetworkView.setText(provider.inNetwork() ? R.string.pager_search_provider_in_network : R.string.pager_search_provider_not_in_network);

        final ImageDownloader.Options options = new ImageDownloader.Options.Builder().build();
        imageDownloader.download(provider.logoUrl(), planLogoView, options);

        // Each section follows the same rule: show the value when present, otherwise hide the
        // whole container, label included.
        if (!StringUtils.isNullOrEmpty(provider.areasOfSpecialization())) {
            areaOfSpecView.setText(provider.areasOfSpecialization());
        } else {
            areaOfSpecContainerView.setVisibility(View.GONE);
        }
        // whether to retrieve and display a static map image
        if (provider.isHospital() && !StringUtils.isNullOrEmpty(provider.address())) {
            // Only asks the view model; the answer arrives through getShowAddressMap and is
            // applied in loadAddressMap.
            viewModel.loadMap();
        } else {
            addressMapView.setVisibility(View.GONE);
        }
        // Address text, the view-map label and the map image all open the external map at the
        // provider's coordinates.
        addressView.setLinkText(provider.address());
        addressView.setOnClickListener(new ShowMapClickListener());

        viewMapView.setOnClickListener(new ShowMapClickListener());

        if (!StringUtils.isNullOrEmpty(provider.distance())) {
            addressDistanceView.setText(provider.localizedDistance(getResources()));
        } else {
            addressDistanceView.setVisibility(View.GONE);
        }
        // Hospitals never show gender, even when one is present.
        if (!provider.isHospital() && !StringUtils.isNullOrEmpty(provider.gender())) {
            genderView.setText(provider.gender());
        } else {
            genderContainerView.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(provider.npi())) {
            npiView.setText(provider.npi());
        } else {
            npiContainerView.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(provider.specialNeeds())) {
            specialNeedsView.setText(provider.specialNeeds());
        } else {
            specialNeedsContainer.setVisibility(View.GONE);
        }
        if (!provider.isHospital() && !StringUtils.isNullOrEmpty(provider.providerGroup())) {
            groupView.setText(provider.providerGroup());
        } else {
            groupContainerView.setVisibility(View.GONE);
        }
        // isListValid rejects both null and empty lists, so an empty list hides the section rather
        // than showing a blank line.
        if (!provider.isHospital() && isListValid(provider.education())) {
            educationView.setText(TextUtils.join(COMMA_DELIMITER, provider.education()));
        } else {
            educationContainerView.setVisibility(View.GONE);
        }
        if (!provider.isHospital() && isListValid(provider.languages())) {
            languagesView.setText(TextUtils.join(COMMA_DELIMITER, provider.languages()));
        } else {
            languagesContainerView.setVisibility(View.GONE);
        }
        if (!provider.isHospital() && isListValid(provider.officeHours())) {
            officeHoursView.setText(TextUtils.join(LINE_DELIMITER, provider.officeHours()));
        } else {
            officeHoursContainerView.setVisibility(View.GONE);
        }
        // Attribute icons are shown only for hospitals; their listeners are set regardless.
        attributesContainerView.setVisibility(provider.isHospital() ? View.VISIBLE : View.GONE);
        attribute1ImageView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            void onDebouncedClick() {
                // Both icons add a ProviderAttributeFragment under the same tag, differing only in
                // the Attribute passed.
                final ProviderAttributeFragment fragment = ProviderAttributeFragment.newInstance(firstAttribute());
                addFragment(fragment, "provider_attribute_tag");
            }
        });
        attribute2ImageView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            void onDebouncedClick() {
                final ProviderAttributeFragment fragment = ProviderAttributeFragment.newInstance(secondAttribute());
                addFragment(fragment, "provider_attribute_tag");
            }
        });
        addressMapView.setOnClickListener(new ShowMapClickListener());
        // Opens a chooser built from the provider's name and contacts.
        phoneButton.setOnClickListener(v -> showContactsDialog());
    }

    private boolean isListValid(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Called by the LiveData observer: true loads the map for the provider's address, false hides
     * the map view.
     */
    private void loadAddressMap(boolean show) {
        if (show) {
            addressMapView.loadMap(provider.address());
        } else {
            addressMapView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the provider in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    static SearchProviderDetailFragment newInstance(Provider provider) {
        final SearchProviderDetailFragment fragment = new SearchProviderDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PROVIDER, provider);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Provider providerFromArguments() {
        // Returns null when there are no arguments or no value under EXTRA_PROVIDER.
        return getArguments() != null ? (Provider) getArguments().getParcelable(EXTRA_PROVIDER) : null;
    }

    private Attribute secondAttribute() {
        return createAttribute(getString(R.string.pager_search_provider_attribute_second_message),
                R.drawable.pager_horizon_attribute_2);
    }

    private void showContactsDialog() {
        final ChooseContactsDialog dialog = new ChooseContactsDialog(getActivity(), provider.name(), provider.providerContacts());
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records a page view each time the view is created.
        Tracker.page(TrackPage.PROVIDER_SEARCH_DETAIL).track();

        nameView = view.findViewById(R.id.search_provider_name);
        specialityView = view.findViewById(R.id.search_provider_speciality);
        inNetworkView = view.findViewById(R.id.search_provider_in_network);
        planLogoView = view.findViewById(R.id.search_provider_plan_logo);
        areaOfSpecContainerView = view.findViewById(R.id.search_provider_area_specialization_container);
        areaOfSpecView = view.findViewById(R.id.search_provider_area_specialization);
        addressMapView = view.findViewById(R.id.search_provider_map);
        addressView = view.findViewById(R.id.search_provider_address);
        addressDistanceView = view.findViewById(R.id.search_provider_distance);
        viewMapView = view.findViewById(R.id.search_provider_distance_label);

        // Both clickable links get an enlarged touch area.
        AccessibilityUtils.accessibleTouchTarget(addressView);
        AccessibilityUtils.accessibleTouchTarget(viewMapView);

        genderContainerView = view.findViewById(R.id.search_provider_gender_container);
        genderView = view.findViewById(R.id.search_provider_gender);
        groupContainerView = view.findViewById(R.id.search_provider_group_container);
        groupView = view.findViewById(R.id.search_provider_group);
        npiContainerView = view.findViewById(R.id.search_provider_npi_container);
        npiView = view.findViewById(R.id.search_provider_npi);
        educationContainerView = view.findViewById(R.id.search_provider_education_container);
        educationView = view.findViewById(R.id.search_provider_education);
        languagesContainerView = view.findViewById(R.id.search_provider_languages_container);
        languagesView = view.findViewById(R.id.search_provider_languages);
        officeHoursContainerView = view.findViewById(R.id.search_provider_office_hours_container);
        officeHoursView = view.findViewById(R.id.search_provider_office_hours);
        attributesContainerView = view.findViewById(R.id.search_provider_attributes_container);
        attribute1ImageView = view.findViewById(R.id.attribute_1_imageview);
        attribute2ImageView = view.findViewById(R.id.attribute_2_imageview);
        phoneButton = view.findViewById(R.id.search_provider_phone_button);
        specialNeedsContainer = view.findViewById(R.id.search_provider_special_needs_container);
        specialNeedsView = view.findViewById(R.id.search_provider_special_needs);

        // Uses the view's lifecycle so updates stop once the view is destroyed; registered before
        // initView requests the map.
        viewModel.getShowAddressMap().observe(getViewLifecycleOwner(), show -> loadAddressMap(show));

        initView();
    }

    @SuppressWarnings("WeakerAccess")
    static final class ProviderInject extends SDKProvider<SearchProviderDetailFragment> {

        @Override
        public void inject(SearchProviderDetailFragment instance) {
            // Builds the repository on the coroutine API and wraps it in a factory for the view
            // model.
            final KeysRepository repository = new KeysRepository(SDKProvider.coroutinePagerApi());
            final ViewModelProvider.Factory viewModelFactory = new SearchProviderDetailViewModelFactory(repository);
            // Scoping ViewModelProvider to the fragment keeps the same view model across
            // configuration changes.
            instance.viewModel = new ViewModelProvider(instance, viewModelFactory).get(SearchProviderDetailViewModel.class);
        }
    }

    /**
     * Reads provider at click time; shared by the address, the view-map label and the map image.
     */
    private class ShowMapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intents.openMap(v.getContext(), provider.latitude(), provider.longitude(), provider.name());
        }
    }
}
