/*
 * Shows a PDF file, passed in the launching intent, as swipeable pages. onCreate opens a
 * PdfRenderer on the file, and a FragmentStatePagerAdapter creates one PDFWebViewFragment per
 * page, holding only its page index. Each fragment asks the activity to render that page to a
 * bitmap, which is encoded as a base64 PNG and shown in a WebView as an HTML image. Only one page
 * is open at a time: renderPage closes the page it opened last before opening the next.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PDFRendererActivity extends SDKBaseActivity {

    /**
     * The intent extra under this key must hold a File, because onCreate casts it.
     */
    static final String FILE_PARAM = "file";

    /**
     * Bundle key for the page index each fragment renders.
     */
    private static final String PAGE_PARAM = "page";
    private PDFPagerAdapter pagerAdapter;
    private PdfRenderer pdfRenderer;
    /**
     * The only page open on the renderer, shared by every fragment's render call.
     */
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor fileDescriptor;
    private ViewPager viewPager;
    private File file;

    /**
     * position is the page's offset from the centre: 0 is centred, and -1 and 1 are one full page
     * to the left and right.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Each margin is half the space freed by shrinking, and the translation below
                // shifts the page by the horizontal margin less half the vertical one.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_activity_pdf_viewpager);

        // getExtras must be non-null here.
        file = (File) getIntent().getExtras().get(FILE_PARAM);

        viewPager = findViewById(R.id.pdf_view_pager);
        // true asks the pager to draw its pages in reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager, true);

        // If opening fails, no adapter is set, so the pager stays empty and only the toast
        // appears.
        try {
            openRenderer();
            pagerAdapter = new PDFPagerAdapter(getSupportFragmentManager(), pdfRenderer);
            viewPager.setAdapter(pagerAdapter);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.pager_generic_error_title), Toast.LENGTH_SHORT).show();
        }
    }

    private void openRenderer() throws IOException {
        // The file is opened read-only. The descriptor is kept in a field next to the renderer
        // built on it.
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        if (fileDescriptor != null) {
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    /**
     * PdfRenderer allows only one open page, so the previous page is closed first. Neighbouring
     * fragments created ahead by the pager each replace it in turn.
     */
    private String renderPage(int position) {
        // Close the current page before opening another one.
        if (currentPage != null) {
            currentPage.close();
        }

        // Use `openPage` to open a specific page in PDF.
        currentPage = pdfRenderer.openPage(position);

        // Create a new bitmap and render the current page contents (we are using "RENDER_MODE_FOR_DISPLAY always, but there are others)
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG compression is lossless, so the quality value of 100 does not matter; the image
        // is base64 encoded so it can be embedded in the page HTML as a data URI.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    void onRequestInjection() {

    }

    private class PDFPagerAdapter extends FragmentStatePagerAdapter {

        private final PdfRenderer pdfRenderer;

        PDFPagerAdapter(FragmentManager fm, PdfRenderer pdfRenderer) {
            // Uses the FragmentManager constructor, so the pager keeps fragment state by page
            // position.
            super(fm);
            this.pdfRenderer = pdfRenderer;
        }

        @Override
        public Fragment getItem(int position) {
            // For example, with 3 pages, position 3 gives null.
            if (pdfRenderer.getPageCount() <= position) {
                return null;
            }

            PDFWebViewFragment fragment = new PDFWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PAGE_PARAM, position);

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return pdfRenderer.getPageCount();
        }
    }

    public static class PDFWebViewFragment extends Fragment {
        private WebView webView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_fragment_pdf_renderer, container, false);
            // Rendering happens when the view is created, so the host must be a
            // PDFRendererActivity whose renderer opened successfully.
            String image = ((PDFRendererActivity) getActivity()).renderPage(getArguments().getInt(PAGE_PARAM));

            webView = rootView.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setScrollbarFadingEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            // %% becomes a literal percent sign after String.format, and %s takes the data URI.
            String html = "<html><head><style type='text/css'>img{display: inline;height: auto;max-width: 100%%;} </style></head><body><img src='%s'/></body></html>";
            String data = String.format(html, "data:image/png;base64," + image);
            // The page is loaded with an empty base URL; the image comes only from the inline data
            // URI.
            webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");

            return rootView;
        }
    }
}
