/*
 * Holds the toolbar, tab strip and pager of the dynamic-menu screen under a LinearLayout root.
 * inflate inflates the layout detached, adds it to a parent if asked, and passes the root to bind.
 * bind checks the root type, looks each view up by id in turn and only then builds the binding
 * through the private constructor, so an instance never holds a view that was not found.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import nz.co.zenteto.R;

/**
 * View binding for layout activity_dynamic_menu_content: the layout's views with ids, found once when the layout is bound.
 */
public final class ActivityDynamicMenuContentBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private ActivityDynamicMenuContentBinding(LinearLayout rootView, Toolbar toolbar, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDynamicMenuContentBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root's layout_ size attributes have no parent to build layout
        // params from, and the root comes back unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityDynamicMenuContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dynamic_menu_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDynamicMenuContentBinding bind(View view) {
        // A root of another type is rejected with IllegalArgumentException before any lookup is
        // made.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of activity_dynamic_menu_content is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // getResourceName puts the missing id's name in the message; the lookups stop at the first
        // view not found.
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tabLayout));
        }
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewPager));
        }
        return new ActivityDynamicMenuContentBinding(rootView, toolbar, tabLayout, viewPager);
    }
}
