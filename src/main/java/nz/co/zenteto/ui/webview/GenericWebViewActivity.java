package nz.co.zenteto.ui.webview;

import android.os.Bundle;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.navargs.WebViewModel;

/**
 * Shows the page of the WebViewContent in EXTRA_CONTENT in a GenericWebViewFragment.
 */
public class GenericWebViewActivity extends BaseActivity {

    public static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            GenericWebViewFragment fragment = new GenericWebViewFragment();
            // With no extra, content is null and is still wrapped and handed to the fragment.
            WebViewContent content = getIntent().getParcelableExtra(EXTRA_CONTENT);
            fragment.setArguments(new WebViewModel(content).toBundle());
            // No layout is inflated: the fragment goes straight into the window's content view.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
