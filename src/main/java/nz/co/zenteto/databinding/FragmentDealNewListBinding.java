/*
 * Wraps an inflated fragment_deal_new_list tree and looks up each view with an id once, so callers
 * read fields instead of calling findViewById. Callers get an instance from inflate or bind. bind
 * rejects a root that isn't a LinearLayout, and the constructor fails on the first id it can't
 * find, so every public field is non-null once construction finishes.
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

import nz.co.zenteto.R;
import nz.co.zenteto.location.permission.ui.PermissionDeniedInfoView;
import nz.co.zenteto.location.permission.ui.PermissionRequestInfoSwipeView;
import nz.co.zenteto.location.permission.ui.PermissionRequestInfoView;

/**
 * View binding for layout fragment_deal_new_list. The layout serves both the old deal list screens
 * and the later deals tab; the later version's list, title and emptyText are its lvDealList,
 * tvDealListHeading and tvDealManaged.
 */
public final class FragmentDealNewListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView list;
    public final TextView title;
    public final TextView emptyText;
    public final AdView ad;
    public final PermissionRequestInfoView vPermissionInfo;
    public final PermissionDeniedInfoView vPermissionDeniedInfo;
    public final PermissionRequestInfoSwipeView vPermissionSwipe;

    /**
     * Lookups run in field order. If lvDealList is missing, the exception is thrown before later
     * ids are tried, so the message names only the first absent view.
     */
    private FragmentDealNewListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        list = required(rootView, R.id.lvDealList);
        title = required(rootView, R.id.tvDealListHeading);
        emptyText = required(rootView, R.id.tvDealManaged);
        ad = required(rootView, R.id.ad);
        vPermissionInfo = required(rootView, R.id.vPermissionInfo);
        vPermissionDeniedInfo = required(rootView, R.id.vPermissionDeniedInfo);
        vPermissionSwipe = required(rootView, R.id.vPermissionSwipe);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentDealNewListBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and never attaches. The root's layout_ attributes therefore get
        // no parent LayoutParams, and the caller has to add getRoot() to a container itself.
        return bind(inflater.inflate(R.layout.fragment_deal_new_list, null, false));
    }

    public static FragmentDealNewListBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_deal_new_list is not a LinearLayout");
        }
        return new FragmentDealNewListBinding((LinearLayout) view);
    }

    /**
     * T is inferred from the field being assigned. A view with the right id but a different class
     * fails with ClassCastException at that assignment, because findViewById's generic result is
     * cast to the declared type.
     */
    private static <T extends View> T required(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
