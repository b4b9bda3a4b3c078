package com.pelsarix.sdk;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the SDK screens. Injection is requested in onCreate, before any view exists; the
 * screen's title is put on the activity when its view is created.
 */
public abstract class SDKBaseFragment extends Fragment implements BackPressListener {

    public SDKBaseFragment() {
        super();
    }

    public SDKBaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    abstract String fragmentTitle();

    /**
     * Screens with a provider registered in the Injector override this with Injector.inject(this).
     */
    void onRequestInjection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRequestInjection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(fragmentTitle());
    }

    /**
     * Returns true when the back press was handled; by default the fragment manager pops its back
     * stack.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }

    void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Shows the fragment in place of this one, in the container of the manager holding this one,
     * and puts the change on the back stack so back returns here.
     */
    void addFragment(Fragment fragment, String tag) {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.sdk_content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
