/*
 * Shows provider search results as a vertical, divided list, with a hospital or practitioner row
 * layout chosen from each provider's isHospital flag. show() replaces the adapter's rows and
 * stores the selection listener. A tap on a row goes through the holder's debounced click listener
 * to a position callback set on each bind. That callback looks up the provider at the tapped
 * adapter position and passes it to the selection listener. Both row types fill in the name,
 * network status, an optional distance and an optional plan logo loaded through the
 * ImageDownloader; practitioner rows also show a specialty and a gender-based avatar.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

final class SearchProvidersView extends SDKBaseRecyclerView {

  /**
   * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the two
   * values must stay distinct.
   */
  private static final int HOSPITAL = 0;
  private static final int PRACTITIONER = 1;

  /**
   * Must keep no initializer: an explicit "= null" would run after the super constructor and wipe
   * the injected value before the adapter field below reads it.
   */
  private ImageDownloader downloader;

  /**
   * Built during field initialisation, before the constructor body runs, so the adapter keeps
   * whatever downloader holds at that moment: the one Provider.inject set while
   * SDKBaseRecyclerView was being built.
   */
  private Adapter adapter = new Adapter(downloader);

  public SearchProvidersView(Context context) {
    this(context, null);
  }

  public SearchProvidersView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // setup the view
    setAdapter(adapter);
    setLayoutManager(new LinearLayoutManager(getContext()));
    setHasFixedSize(true);
    addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  /**
   * The listener stays null until the first call, and taps made before then are dropped by the
   * adapter's null check.
   */
  public void show(@NonNull List<com.pelsarix.sdk.Provider> providers, @NonNull SearchProviderSelectedListener listener) {
    adapter.show(providers);
    adapter.setSearchProviderSelectedListener(listener);
  }

  public interface SearchProviderSelectedListener {

    void onSelected(@NonNull com.pelsarix.sdk.Provider provider);
  }

  /**
   * Shares its simple name with the provider data type, which is why that type is written fully
   * qualified throughout this class.
   */
  static final class Provider extends SDKProvider<SearchProvidersView> {

    @Override
    public void inject(SearchProvidersView view) {
      // Runs from SDKBaseRecyclerView's constructor, before the adapter takes its copy.
      view.downloader = imageDownloader(view.getContext());
    }
  }

  private static final class Adapter extends RecyclerView.Adapter<SearchProviderHolder> {

    /**
     * A private copy replaced as a whole by show(), so later edits to the caller's list do not
     * reach the rows until show() is called again.
     */
    private final LinkedList<com.pelsarix.sdk.Provider> providers = new LinkedList<>();
    private final ImageDownloader downloader;

    private SearchProviderSelectedListener listener;

    private Adapter(ImageDownloader downloader) {
      this.downloader = downloader;
    }

    @Override
    public void onBindViewHolder(SearchProviderHolder holder, int position) {
      holder.provider(providers.get(position), downloader);
      // Each bind replaces the holder's previous callback. The callback reads the list at click
      // time, using the position reported then, rather than keeping the provider bound here.
      holder.positionListener(pos -> {
        if (listener != null && pos != RecyclerView.NO_POSITION) {
          listener.onSelected(providers.get(pos));
        }
      });
    }

    @Override
    public SearchProviderHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
      switch (viewType) {
        case HOSPITAL:
          return HospitalHolder.create(parentView);
        case PRACTITIONER:
          return PractitionerHolder.create(parentView);
        default:
          // Reached only if getItemViewType returns a code other than HOSPITAL or PRACTITIONER.
          throw new IllegalStateException();
      }
    }

    @Override
    public int getItemCount() {
      return providers.size();
    }

    @Override
    public int getItemViewType(int position) {
      // For example, a provider whose isHospital() is true gets code 0 and the hospital layout;
      // every other provider gets code 1.
      return providers.get(position).isHospital() ? HOSPITAL : PRACTITIONER;
    }

    void setSearchProviderSelectedListener(SearchProviderSelectedListener listener) {
      this.listener = listener;
    }

    /**
     * An empty list leaves zero rows; notifyDataSetChanged rebinds all visible rows because the
     * whole content may have changed.
     */
    void show(List<com.pelsarix.sdk.Provider> providers) {
      this.providers.clear();
      this.providers.addAll(providers);
      notifyDataSetChanged();
    }
  }

  private abstract static class SearchProviderHolder extends RecyclerView.ViewHolder {

    private PositionListener listener;

    SearchProviderHolder(View itemView) {
      super(itemView);

      // Attached once when the holder is created, while the listener field it reads is swapped on
      // every bind, so a recycled row reports its current position.
      itemView.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        void onDebouncedClick() {
          if (listener != null) {
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed; the
            // adapter ignores a click with that position.
            listener.onPosition(getAdapterPosition());
          }
        }
      });
    }

    void positionListener(PositionListener listener) {
      this.listener = listener;
    }

    interface PositionListener {

      void onPosition(int position);
    }

    /**
     * Fills every view of the row from the given provider; holders are recycled, so each call must
     * set every view rather than rely on earlier state.
     */
    abstract void provider(@NonNull com.pelsarix.sdk.Provider provider, @NonNull ImageDownloader downloader);
  }

  private static final class HospitalHolder extends SearchProviderHolder {

    private final ImageView logoView;
    private final TextView nameView;
    private final TextView distanceView;
    private final TextView networkView;

    private HospitalHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.search_providers_item_name);
      distanceView = itemView.findViewById(R.id.search_providers_item_distance);
      logoView = itemView.findViewById(R.id.search_providers_item_plan_logo);
      networkView = itemView.findViewById(R.id.search_providers_item_network);
    }

    public static HospitalHolder create(@NonNull ViewGroup parent) {
      // attachToRoot is false because RecyclerView attaches the row view itself.
      final View itemView = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.pager_layout_search_provider_hospital_item, parent, false);
      return new HospitalHolder(itemView);
    }

    @Override
    void provider(@NonNull com.pelsarix.sdk.Provider provider, @NonNull ImageDownloader downloader) {
      nameView.setText(provider.name());
      networkView.setText(
          provider.inNetwork()
              ? R.string.pager_search_provider_in_network
              : R.string.pager_search_provider_not_in_network
      );

      // A null or empty distance hides the label; otherwise the text comes from localizedDistance
      // using this row's resources.
      if (!StringUtils.isNullOrEmpty(provider.distance())) {
        distanceView.setText(provider.localizedDistance(itemView.getResources()));
        distanceView.setVisibility(View.VISIBLE);
      } else {
        distanceView.setVisibility(View.GONE);
      }

      // Both branches set the visibility, because a recycled holder may still show the logo from
      // an earlier provider.
      if (StringUtils.isNullOrEmpty(provider.logoUrl())) {
        logoView.setVisibility(View.GONE);
        logoView.setImageDrawable(null); // reset previous image
      } else {
        logoView.setVisibility(View.VISIBLE);
        // Default download options, built from an empty Builder.
        final ImageDownloader.Options options = new ImageDownloader.Options.Builder().build();
        downloader.download(provider.logoUrl(), logoView, options);
      }
    }
  }

  private static final class PractitionerHolder extends SearchProviderHolder {

    private final TextView nameView;
    private final TextView distanceView;
    private final TextView networkView;
    private final ImageView avatarView;
    private final TextView specialtyView;
    private final ImageView logoView;

    private PractitionerHolder(View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.search_providers_item_name);
      distanceView = itemView.findViewById(R.id.search_providers_item_distance);
      avatarView = itemView.findViewById(R.id.search_providers_item_avatar);
      specialtyView = itemView.findViewById(R.id.search_providers_item_speciality);
      networkView = itemView.findViewById(R.id.search_providers_item_network);
      logoView = itemView.findViewById(R.id.search_providers_item_plan_logo);
    }

    public static PractitionerHolder create(@NonNull ViewGroup parent) {
      final View itemView = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.pager_layout_search_provider_practitioner_item, parent, false);
      return new PractitionerHolder(itemView);
    }

    @Override
    void provider(@NonNull com.pelsarix.sdk.Provider provider, @NonNull ImageDownloader downloader) {
      nameView.setText(provider.name());
      specialtyView.setText(provider.specializationTitle());
      // Male, then female, then a neutral avatar for anything else, such as an unknown gender.
      if (provider.isMale()) {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_male);
      } else if (provider.isFemale()) {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_female);
      } else {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_neutral);
      }

      networkView.setText(
          provider.inNetwork()
              ? R.string.pager_search_provider_in_network
              : R.string.pager_search_provider_not_in_network
      );

      if (StringUtils.isNullOrEmpty(provider.logoUrl())) {
        logoView.setVisibility(View.GONE);
        logoView.setImageDrawable(null); // reset previous image
      } else {
        logoView.setVisibility(View.VISIBLE);
        final ImageDownloader.Options options = new ImageDownloader.Options.Builder().build();
        downloader.download(provider.logoUrl(), logoView, options);
      }

      // Same rule as the hospital row: a null or empty distance hides the label.
      if (!StringUtils.isNullOrEmpty(provider.distance())) {
        distanceView.setText(provider.localizedDistance(itemView.getResources()));
        distanceView.setVisibility(View.VISIBLE);
      } else {
        distanceView.setVisibility(View.GONE);
      }
    }
  }
}
