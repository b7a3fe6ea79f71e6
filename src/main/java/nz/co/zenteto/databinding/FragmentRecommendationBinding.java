/*
 * Binds fragment_recommendation: permission request, denied and swipe views, an info text, a
 * RecyclerView and an AdView under a LinearLayout root. Only the three-argument inflate exists,
 * and it routes through bind. bind validates the root class, resolves the six views in order, and
 * builds the binding through the private constructor. The permission views use the same ids and
 * types as vPermissionInfo, vPermissionDeniedInfo and vPermissionSwipe in
 * FragmentDealNewListBinding.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.gms.ads.AdView;
import nz.co.zenteto.location.permission.ui.PermissionDeniedInfoView;
import nz.co.zenteto.location.permission.ui.PermissionRequestInfoSwipeView;
import nz.co.zenteto.location.permission.ui.PermissionRequestInfoView;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_recommendation: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentRecommendationBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final PermissionRequestInfoView vPermissionInfo;
    public final PermissionDeniedInfoView vPermissionDeniedInfo;
    public final TextView tvRecommendationInfo;
    public final RecyclerView lvRecommendations;
    /**
     * This field is adView here but ad in FragmentDealNewListBinding, whose layout uses the id ad.
     * Code shared between the two bindings has to pick the right field.
     */
    public final AdView adView;
    public final PermissionRequestInfoSwipeView vPermissionSwipe;

    private FragmentRecommendationBinding(LinearLayout rootView, PermissionRequestInfoView vPermissionInfo, PermissionDeniedInfoView vPermissionDeniedInfo, TextView tvRecommendationInfo, RecyclerView lvRecommendations, AdView adView, PermissionRequestInfoSwipeView vPermissionSwipe) {
        this.rootView = rootView;
        this.vPermissionInfo = vPermissionInfo;
        this.vPermissionDeniedInfo = vPermissionDeniedInfo;
        this.tvRecommendationInfo = tvRecommendationInfo;
        this.lvRecommendations = lvRecommendations;
        this.adView = adView;
        this.vPermissionSwipe = vPermissionSwipe;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a non-null parent and attachToParent false, the root gets parent LayoutParams but stays
     * detached. With attachToParent true, the root is added through addView, and a null parent
     * there would throw.
     */
    public static FragmentRecommendationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_recommendation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere. It fails with IllegalArgumentException for null or a
     * non-LinearLayout root, and with NullPointerException for the first missing id.
     */
    public static FragmentRecommendationBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_recommendation is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // getResourceName turns the int id into its package:type/name form for the message, so a
        // missing view is reported by its resource name rather than a number.
        PermissionRequestInfoView vPermissionInfo = rootView.findViewById(R.id.vPermissionInfo);
        if (vPermissionInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vPermissionInfo));
        }
        PermissionDeniedInfoView vPermissionDeniedInfo = rootView.findViewById(R.id.vPermissionDeniedInfo);
        if (vPermissionDeniedInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vPermissionDeniedInfo));
        }
        TextView tvRecommendationInfo = rootView.findViewById(R.id.tvRecommendationInfo);
        if (tvRecommendationInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRecommendationInfo));
        }
        RecyclerView lvRecommendations = rootView.findViewById(R.id.lvRecommendations);
        if (lvRecommendations == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lvRecommendations));
        }
        AdView adView = rootView.findViewById(R.id.adView);
        if (adView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.adView));
        }
        PermissionRequestInfoSwipeView vPermissionSwipe = rootView.findViewById(R.id.vPermissionSwipe);
        if (vPermissionSwipe == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vPermissionSwipe));
        }
        // The argument order must match the constructor's parameters. Arguments of different types
        // cannot be swapped without a compile error, but nothing stops a mix-up between parameters
        // of the same type.
        return new FragmentRecommendationBinding(rootView, vPermissionInfo, vPermissionDeniedInfo, tvRecommendationInfo, lvRecommendations, adView, vPermissionSwipe);
    }
}
