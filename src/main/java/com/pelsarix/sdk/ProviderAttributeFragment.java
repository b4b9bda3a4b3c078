/*
 * Shows one provider attribute as an icon and a description whose web links can be tapped.
 * newInstance stores the attribute in the fragment's arguments. onCreateView reads it back and
 * inflates the layout, then onViewCreated finds the two views before initView fills them. The
 * attribute must therefore be read before the views are bound.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public final class ProviderAttributeFragment extends SDKBaseFragment {
    static final String EXTRA_PROVIDER_ATTRIBUTE = "provider:attribute";
    static final String TAG = "provider_attribute_tag";

    private Attribute attribute;
    private ImageView attributeImageView;
    private TextView attributeTextView;

    private Attribute attributeFromArguments() {
        // Returns null when there are no arguments, which leaves initView with nothing to show.
        return getArguments() != null ? (Attribute) getArguments().getSerializable(
                EXTRA_PROVIDER_ATTRIBUTE) : null;
    }

    private void initView() {
        if (attribute == null) return;

        attributeTextView.setText(attribute.description());
        // Linkify runs after setText because it scans the text already in the view.
        // BetterLinkMovementMethod then handles taps on the URLs it finds.
        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, attributeTextView);
        attributeImageView.setImageResource(attribute.icon());
    }

    static ProviderAttributeFragment newInstance(Attribute attribute) {
        ProviderAttributeFragment fragment = new ProviderAttributeFragment();
        Bundle arguments = new Bundle();
        // The attribute goes into the arguments bundle, which the framework keeps when it
        // recreates the fragment.
        arguments.putSerializable(EXTRA_PROVIDER_ATTRIBUTE, attribute);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    String fragmentTitle() {
        return getString(R.string.pager_search_provider_attribute_title);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        attribute = attributeFromArguments();
        return inflater.inflate(R.layout.pager_fragment_provider_attribute, container, false);
    }

    @Override
    void onRequestInjection() {
        // nothing to inject
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attributeTextView = view.findViewById(R.id.attribute_message_textview);
        attributeImageView = view.findViewById(R.id.attribute_imageview);

        initView();
    }
}
