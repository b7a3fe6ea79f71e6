/*
 * Holds the views of the best-fits layout: six image buttons, each with a label, plus next and
 * skip buttons, all under a LinearLayout root. The inflate overloads inflate the layout detached,
 * add it to a parent when asked and pass the root to bind. bind checks the root type, then looks
 * up the fourteen views by id in a fixed order, throwing at the first one missing, and only then
 * calls the private constructor, so every field of a built binding refers to a found view.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_best_fits: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentBestFitsBinding implements ViewBinding {
    /**
     * The root returned by getRoot; the public fields are views inside it.
     */
    private final LinearLayout rootView;
    /**
     * Each ImageButton is followed by its TextView label; the pairs keep the same order here, in
     * the constructor and in bind.
     */
    public final ImageButton youngAdventuresBtn;
    public final TextView youngAdventuresLabel;
    public final ImageButton familiesBtn;
    public final TextView familiesLabel;
    /**
     * Its id is wd_offroaders_btn while its label's id is offroadersLabel, so the two ids do not
     * share a stem.
     */
    public final ImageButton wdOffroadersBtn;
    public final TextView offroadersLabel;
    public final ImageButton activeEmptyNestersBtn;
    public final TextView activeEmptyNestersLabel;
    public final ImageButton digitalNomadBtn;
    public final TextView digitalNomadLabel;
    public final ImageButton fullySemiBtn;
    public final TextView fullySemiLabel;
    public final Button nextButton;
    public final Button skipButton;

    /**
     * Called only from bind, after all fourteen views are found; the argument order must match the
     * field order, and since most arguments share a type, a swap would still compile and bind the
     * wrong views.
     */
    private FragmentBestFitsBinding(LinearLayout rootView, ImageButton youngAdventuresBtn, TextView youngAdventuresLabel, ImageButton familiesBtn, TextView familiesLabel, ImageButton wdOffroadersBtn, TextView offroadersLabel, ImageButton activeEmptyNestersBtn, TextView activeEmptyNestersLabel, ImageButton digitalNomadBtn, TextView digitalNomadLabel, ImageButton fullySemiBtn, TextView fullySemiLabel, Button nextButton, Button skipButton) {
        this.rootView = rootView;
        this.youngAdventuresBtn = youngAdventuresBtn;
        this.youngAdventuresLabel = youngAdventuresLabel;
        this.familiesBtn = familiesBtn;
        this.familiesLabel = familiesLabel;
        this.wdOffroadersBtn = wdOffroadersBtn;
        this.offroadersLabel = offroadersLabel;
        this.activeEmptyNestersBtn = activeEmptyNestersBtn;
        this.activeEmptyNestersLabel = activeEmptyNestersLabel;
        this.digitalNomadBtn = digitalNomadBtn;
        this.digitalNomadLabel = digitalNomadLabel;
        this.fullySemiBtn = fullySemiBtn;
        this.fullySemiLabel = fullySemiLabel;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBestFitsBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and false, so the root comes back unattached and its layout_
        // size attributes have no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    public static FragmentBestFitsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root, not the parent; when
        // attachToParent is true the root is added by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_best_fits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBestFitsBinding bind(View view) {
        // Rejects any other root type with IllegalArgumentException before a lookup is made.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_best_fits is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // The button ids use snake_case and the label ids camelCase, e.g. young_adventures_btn
        // beside youngAdventuresLabel; each lookup must use the exact id from the layout.
        ImageButton youngAdventuresBtn = rootView.findViewById(R.id.young_adventures_btn);
        if (youngAdventuresBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.young_adventures_btn));
        }
        TextView youngAdventuresLabel = rootView.findViewById(R.id.youngAdventuresLabel);
        if (youngAdventuresLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.youngAdventuresLabel));
        }
        ImageButton familiesBtn = rootView.findViewById(R.id.families_btn);
        if (familiesBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.families_btn));
        }
        TextView familiesLabel = rootView.findViewById(R.id.familiesLabel);
        if (familiesLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.familiesLabel));
        }
        ImageButton wdOffroadersBtn = rootView.findViewById(R.id.wd_offroaders_btn);
        if (wdOffroadersBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wd_offroaders_btn));
        }
        TextView offroadersLabel = rootView.findViewById(R.id.offroadersLabel);
        if (offroadersLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.offroadersLabel));
        }
        ImageButton activeEmptyNestersBtn = rootView.findViewById(R.id.active_empty_nesters_btn);
        if (activeEmptyNestersBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.active_empty_nesters_btn));
        }
        TextView activeEmptyNestersLabel = rootView.findViewById(R.id.activeEmptyNestersLabel);
        if (activeEmptyNestersLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.activeEmptyNestersLabel));
        }
        ImageButton digitalNomadBtn = rootView.findViewById(R.id.digital_nomad_btn);
        if (digitalNomadBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.digital_nomad_btn));
        }
        TextView digitalNomadLabel = rootView.findViewById(R.id.digitalNomadLabel);
        if (digitalNomadLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.digitalNomadLabel));
        }
        ImageButton fullySemiBtn = rootView.findViewById(R.id.fully_semi_btn);
        if (fullySemiBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fully_semi_btn));
        }
        TextView fullySemiLabel = rootView.findViewById(R.id.fullySemiLabel);
        if (fullySemiLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fullySemiLabel));
        }
        // nextButton and skipButton are looked up last, so a layout missing both fully_semi_btn
        // and skipButton reports only fully_semi_btn.
        Button nextButton = rootView.findViewById(R.id.nextButton);
        if (nextButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nextButton));
        }
        Button skipButton = rootView.findViewById(R.id.skipButton);
        if (skipButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.skipButton));
        }
        // Arguments follow the constructor's parameter list pair by pair, with the two plain
        // buttons at the end.
        return new FragmentBestFitsBinding(rootView, youngAdventuresBtn, youngAdventuresLabel, familiesBtn, familiesLabel, wdOffroadersBtn, offroadersLabel, activeEmptyNestersBtn, activeEmptyNestersLabel, digitalNomadBtn, digitalNomadLabel, fullySemiBtn, fullySemiLabel, nextButton, skipButton);
    }
}
