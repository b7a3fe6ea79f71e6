/*
 * Hosts the explore tab as a JavaScript-enabled WebView. It first loads the explore URL with no
 * coordinates, then loads it again with the user's coordinates once the view model publishes a
 * location. onCreate registers location-permission callbacks that feed ExploreViewModel.
 * onViewCreated configures the WebView, exposes JsBridge to page scripts as "GeoZone" and observes
 * the view model's permission state and location. ExploreWebViewClient reports load failures back
 * through the static accessors, which set errorShown and fill the error texts; the client then
 * hides or shows the WebView when the page finishes.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import nz.co.zenteto.R;
import nz.co.zenteto.core.util.ViewBindingDelegatesKt;
import nz.co.zenteto.databinding.FragmentExploreBinding;
import nz.co.zenteto.deals.PoiDealListActivity;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.explore.ExploreViewModel;
import nz.co.zenteto.location.model.LocationModel;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.permission.LocationPermissionHelper;
import nz.co.zenteto.permission.PermissionState;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.ui.webview.GenericWebViewActivity;
import nz.co.zenteto.ui.webview.WebViewContent;
import nz.co.zenteto.urls.UrlBuilder;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.ConnectivityUtil;
import nz.co.zenteto.util.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExploreFragment extends Fragment {

    public static final Companion Companion = new Companion(null);

    protected final class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            Intrinsics.checkNotNullParameter(context, "mContext");
            this.context = context;
        }

        /**
         * Passes the place id and the fixed origin "explore" to ProfileActivity as extras.
         */
        @JavascriptInterface
        public final void openPOI(long poiId) {
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("poiId", poiId);
            intent.putExtra("origin", "explore");
            startActivity(intent);
        }

        /**
         * Opens a URL from the page in the app's generic web view screen instead of in this
         * WebView.
         */
        @JavascriptInterface
        public final void openLink(String url) {
            WebViewContent content = new WebViewContent(url);

            Intent intent = new Intent(context, GenericWebViewActivity.class);
            intent.putExtra(GenericWebViewActivity.EXTRA_CONTENT, content);

            context.startActivity(intent);
        }

        /**
         * Expects a JSON encoded Deal; it is stored locally first so the deal screen can load it
         * by id.
         */
        @JavascriptInterface
        public final void openDealForPoi(String dealJson) {
            Intrinsics.checkNotNullParameter(dealJson, "response");
            try {
                Deal deal = new Deal(new JSONObject(dealJson));
                new DealDAO(requireContext()).insertOrUpdate(deal);
                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, DealActivity.class);
                intent.putExtra("dealId", deal.getId());
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSONException is caught here; other errors are not handled here.
                Toast.makeText(getContext(), "Can't open deal details. Please get in touch with us", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Opens the deal list screen for one place, which it identifies only by its id.
         */
        @JavascriptInterface
        public final void openDealsForPoi(long poiId) {
            Intent intent = new Intent(getActivity(), PoiDealListActivity.class);
            intent.putExtra("poiId", poiId);
            startActivity(intent);
        }

        /** Opens the main screen's deals tab. */
        @JavascriptInterface
        public final void openAllDeals() {
            Intent intent = new Intent(getActivity(), SuperBottomNavigationActivity.class);
            intent.putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_deals);
            // CLEAR_TOP together with SINGLE_TOP reuses a main activity already in the back stack.
            // That activity receives the tab id instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Holder for the create() factory, which returns a fresh fragment with no arguments.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @org.jetbrains.annotations.NotNull
        public final ExploreFragment create() {
            return new ExploreFragment();
        }
    }

    /**
     * Property metadata handed to the binding delegate on each getBinding call; index 0 is the
     * binding property.
     */
    static final KProperty[] DELEGATED_PROPERTIES = {
            Reflection.property1(new PropertyReference1Impl(ExploreFragment.class, "binding", "getBinding()Lnz/co/zenteto/databinding/FragmentExploreBinding;", 0))
    };
    /**
     * Builds the binding from the fragment's view through ExploreBindingFactory.
     */
    private final ReadOnlyProperty bindingDelegate = ViewBindingDelegatesKt.viewBinding(this, ExploreBindingFactory.INSTANCE);
    /**
     * Set by showErrorState during a load. ExploreWebViewClient.onPageFinished reads it, hides the
     * WebView while it is true, and then clears it.
     */
    private boolean errorShown;
    private final LocationPermissionHelper permissionHelper = new LocationPermissionHelper();
    /**
     * Resolves ExploreViewModel on first access, using the store and factory providers wired in
     * the constructor.
     */
    private final Lazy viewModelDelegate;

    public ExploreFragment() {
        // Passing the layout id lets Fragment inflate fragment_explore itself, so no onCreateView
        // override is needed.
        super(R.layout.fragment_explore);

        // One provider serves both the store lookup and the factory lookup, so both resolve
        // against this fragment.
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ExploreViewModel.class),
                new ViewModelStoreProvider(fragmentProvider),
                new ViewModelFactoryProvider(fragmentProvider, this));
    }

    private final ExploreViewModel getViewModel() {
        return (ExploreViewModel) viewModelDelegate.getValue();
    }

    /**
     * Returns early when the fragment is not visible, which leaves errorShown unchanged, so the
     * next onPageFinished still shows the WebView. Otherwise it shows offline texts when there is
     * no connectivity and server-error texts when there is.
     */
    private final void showErrorState() {
        if (!isVisible()) {
            return;
        }
        this.errorShown = true;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        if (!ConnectivityUtil.hasConnectivity()) {
            getBinding().errorTitle.setText(R.string.currently_offline);
            getBinding().errorMessage.setText(R.string.explore_no_connection);
        }
        else {
            getBinding().errorTitle.setText(R.string.something_went_wrong);
            getBinding().errorMessage.setText(R.string.server_error);
        }
    }

    /**
     * Retry handler. The reload runs the WebViewClient callbacks again, so a load without errors
     * leaves errorShown false and shows the page.
     */
    private static final void reloadWebView(ExploreFragment exploreFragment, View view) {
        Intrinsics.checkNotNullParameter(exploreFragment, "this$0");
        exploreFragment.getBinding().webView.reload();
    }

    private static final void updatePermissionRationale(ExploreFragment exploreFragment, PermissionState state) {
        boolean showRationale = false;
        Intrinsics.checkNotNullParameter(exploreFragment, "this$0");
        View view = exploreFragment.getBinding().vPermissionSwipe;
        Intrinsics.checkNotNullExpressionValue(view, "binding.vPermissionSwipe");
        // The swipe prompt is visible only in the RATIONALE state.
        if (state == PermissionState.RATIONALE) {
            showRationale = true;
        }
        view.setVisibility(showRationale ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads explore again with the location's coordinates. When the model has no original
     * location, both latitude and longitude are null, which gives the same arguments as the first
     * load.
     */
    private static final void loadLocationUrl(ExploreFragment exploreFragment, LocationModel locationModel) {
        Intrinsics.checkNotNullParameter(exploreFragment, "this$0");
        WebView webView = exploreFragment.getBinding().webView;
        Context context = exploreFragment.requireContext();
        Location originalLocation = locationModel.getOriginalLocation();
        Double latitude = originalLocation == null ? null : Double.valueOf(originalLocation.getLatitude());
        webView.loadUrl(UrlBuilder.exploreUrl(context, latitude, originalLocation != null ? Double.valueOf(originalLocation.getLongitude()) : null));
    }

    /**
     * Runs before the bridge is added and the first URL loads. JavaScript must be on for the page
     * to reach JsBridge, and the custom client routes errors and links to other sites.
     */
    private final void configureWebView() {
        WebView webView = getBinding().webView;

        webView.getSettings().setUserAgentString(AppSettings.getUserAgent());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new ExploreWebViewClient(webView, this));
    }

    /**
     * These static accessors let ExploreWebViewClient and the lambdas reach the private permission
     * helper, view model, error flag and error display.
     */
    public static final LocationPermissionHelper getPermissionHelperOf(ExploreFragment exploreFragment) {
        return exploreFragment.permissionHelper;
    }

    public static final ExploreViewModel getViewModelOf(ExploreFragment exploreFragment) {
        return exploreFragment.getViewModel();
    }

    public static final void showErrorStateOf(ExploreFragment exploreFragment) {
        exploreFragment.showErrorState();
    }

    public static final boolean getErrorShownOf(ExploreFragment exploreFragment) {
        return exploreFragment.errorShown;
    }

    public static final void setErrorShownOf(ExploreFragment exploreFragment, boolean errorShown) {
        exploreFragment.errorShown = errorShown;
    }

    private final FragmentExploreBinding getBinding() {
        return (FragmentExploreBinding) bindingDelegate.getValue(this, DELEGATED_PROPERTIES[0]);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Four callbacks. A delivered location becomes a LocationModel in the view model, the next
        // two both report that location is unavailable, and the last tells the view model that a
        // permission result arrived.
        permissionHelper.register(this, location -> {

            LocationModel locationModel = new LocationModel(location);
            getViewModelOf(this).setLocation(locationModel);
            return Unit.INSTANCE;

        }, () -> {

            getViewModelOf(this).onLocationUnavailable();
            return Unit.INSTANCE;

        }, () -> {

            getViewModelOf(this).onLocationUnavailable();
            return Unit.INSTANCE;

        }, it -> {

            Intrinsics.checkNotNullParameter(it, "it");
            getViewModelOf(this).onPermissionResult();
            return Unit.INSTANCE;

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers acts on every WebView in the process, not only this one.
        getBinding().webView.resumeTimers();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

        // The bridge holds the activity rather than the fragment as its context.
        JsBridge jsBridge = new JsBridge(activity);

        configureWebView();

        getBinding().webView.addJavascriptInterface(jsBridge, "GeoZone");
        // The first load carries no coordinates; loadLocationUrl replaces it once a location is
        // observed.
        getBinding().webView.loadUrl(UrlBuilder.exploreUrl(requireContext(), null, null));


        getBinding().retryButton.setOnClickListener(v -> {reloadWebView(this, v);});

        getBinding().webView.requestFocus(View.FOCUS_DOWN);

        // Starts a location request straight away; its outcome reaches the view model through the
        // callbacks registered in onCreate.
        permissionHelper.requestLocation();
        // Tapping the swipe prompt's positive action asks for the permission again.
        getBinding().vPermissionSwipe.setOnPositiveClickListener(unused -> {

            getPermissionHelperOf(this).requestPermission();
            return Unit.INSTANCE;

        });
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // even if the fragment stays alive.
        getViewModelOf(this).getPermissionState().observe(getViewLifecycleOwner(), state -> updatePermissionRationale(this, state));
        getViewModelOf(this).getLocation().observe(getViewLifecycleOwner(), model -> loadLocationUrl(this, model));

        // Tracked through EventTracker and through Firebase, once for each view creation.
        EventTracker.trackSimpeleEvent("explore_shown");

        Bundle params = new Bundle();
        params.putString("category", "app_general");

        FirebaseAnalytics.getInstance(requireContext()).logEvent("explore_tab_opened", params);

    }

}
