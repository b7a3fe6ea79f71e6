package nz.co.zenteto.menupager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A tab of a dynamic menu: a web view showing the page at the URL it was made with; links open in
 * the same view.
 */
public class DynamicMenuPageFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * The URL travels in the arguments bundle, so a fragment the system recreates still knows
     * which page to load.
     */
    public static DynamicMenuPageFragment newInstance(String url) {
        DynamicMenuPageFragment fragment = new DynamicMenuPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Setting a plain WebViewClient makes followed links load in this view instead of another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // When there are no arguments or no URL, the view stays blank.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
