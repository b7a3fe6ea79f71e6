/*
 * Holds the tab strip and pager of the activities tab under a LinearLayout root. inflate inflates
 * the layout detached, adds it to the parent if asked and hands the root to bind, which checks the
 * root type and both ids before building the binding.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_activities_tab: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentActivitiesTabBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tabs;
    public final ViewPager viewPager;

    private FragmentActivitiesTabBinding(LinearLayout rootView, TabLayout tabs, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate here; with attachToParent true, parent must be non-null, while a null
     * parent with false leaves the root without layout params from a parent.
     */
    public static FragmentActivitiesTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_activities_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also takes a root inflated elsewhere, as long as it is a LinearLayout holding both ids.
     */
    public static FragmentActivitiesTabBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_activities_tab is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // The tab strip is looked up first, so if both ids are missing the NullPointerException
        // names tabs only.
        TabLayout tabs = rootView.findViewById(R.id.tabs);
        if (tabs == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tabs));
        }
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewPager));
        }
        return new FragmentActivitiesTabBinding(rootView, tabs, viewPager);
    }
}
