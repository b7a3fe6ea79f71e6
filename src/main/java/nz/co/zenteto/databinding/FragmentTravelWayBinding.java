/*
 * Binds fragment_travel_way: six image buttons, each with a text label, plus save and skip buttons
 * under a LinearLayout root. inflate creates the tree, attaches it on request, and hands it to
 * bind. bind checks the root class, looks up fourteen views by id in field order, and passes them
 * to the private constructor only if every one was found. The public final fields give callers
 * direct access to those views.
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
 * View binding for layout fragment_travel_way: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentTravelWayBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton campervanBtn;
    public final TextView campervanLabel;
    public final ImageButton caravanBtn;
    public final TextView caravanLabel;
    public final ImageButton jeepBtn;
    /**
     * The label that follows jeepBtn is suvLabel, not jeepLabel, because each field takes the name
     * of its id. Code that pairs buttons with labels by name must use these names.
     */
    public final TextView suvLabel;
    public final ImageButton carBtn;
    public final TextView carLabel;
    public final ImageButton motorcycleBtn;
    public final TextView motorcycleLabel;
    public final ImageButton trailerBtn;
    public final TextView trailerLabel;
    /**
     * saveBtn and skipBtn are plain Button fields, so any Button subclass under those ids binds.
     * The other six buttons must be ImageButtons.
     */
    public final Button saveBtn;
    public final Button skipBtn;

    /**
     * Fourteen views plus the root are passed by position. Button and label parameters alternate
     * in type, so shifting every argument by one fails to compile, but swapping two labels or two
     * image buttons would not.
     */
    private FragmentTravelWayBinding(LinearLayout rootView, ImageButton campervanBtn, TextView campervanLabel, ImageButton caravanBtn, TextView caravanLabel, ImageButton jeepBtn, TextView suvLabel, ImageButton carBtn, TextView carLabel, ImageButton motorcycleBtn, TextView motorcycleLabel, ImageButton trailerBtn, TextView trailerLabel, Button saveBtn, Button skipBtn) {
        this.rootView = rootView;
        this.campervanBtn = campervanBtn;
        this.campervanLabel = campervanLabel;
        this.caravanBtn = caravanBtn;
        this.caravanLabel = caravanLabel;
        this.jeepBtn = jeepBtn;
        this.suvLabel = suvLabel;
        this.carBtn = carBtn;
        this.carLabel = carLabel;
        this.motorcycleBtn = motorcycleBtn;
        this.motorcycleLabel = motorcycleLabel;
        this.trailerBtn = trailerBtn;
        this.trailerLabel = trailerLabel;
        this.saveBtn = saveBtn;
        this.skipBtn = skipBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument overload with null and false. The root has no parent to supply
     * LayoutParams and is left unattached for the caller to add.
     */
    public static FragmentTravelWayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and addView attaches only when attachToParent is
     * true. That case needs a non-null parent, and a given parent still provides LayoutParams
     * either way.
     */
    public static FragmentTravelWayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_travel_way, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTravelWayBinding bind(View view) {
        // A null view fails this test too, so bind(null) throws IllegalArgumentException, not
        // NullPointerException.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_travel_way is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // Each findViewById searches the root and its descendants and returns the first match.
        // With a duplicated id, the earlier view in tree order is bound.
        ImageButton campervanBtn = rootView.findViewById(R.id.campervanBtn);
        if (campervanBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.campervanBtn));
        }
        // The checks stop at the first absent view. If campervanLabel and trailerBtn are both
        // missing, only campervanLabel is named, and the remaining ids are not searched.
        TextView campervanLabel = rootView.findViewById(R.id.campervanLabel);
        if (campervanLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.campervanLabel));
        }
        ImageButton caravanBtn = rootView.findViewById(R.id.caravanBtn);
        if (caravanBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.caravanBtn));
        }
        TextView caravanLabel = rootView.findViewById(R.id.caravanLabel);
        if (caravanLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.caravanLabel));
        }
        ImageButton jeepBtn = rootView.findViewById(R.id.jeepBtn);
        if (jeepBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.jeepBtn));
        }
        TextView suvLabel = rootView.findViewById(R.id.suvLabel);
        if (suvLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.suvLabel));
        }
        ImageButton carBtn = rootView.findViewById(R.id.carBtn);
        if (carBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.carBtn));
        }
        TextView carLabel = rootView.findViewById(R.id.carLabel);
        if (carLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.carLabel));
        }
        ImageButton motorcycleBtn = rootView.findViewById(R.id.motorcycleBtn);
        if (motorcycleBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.motorcycleBtn));
        }
        TextView motorcycleLabel = rootView.findViewById(R.id.motorcycleLabel);
        if (motorcycleLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.motorcycleLabel));
        }
        ImageButton trailerBtn = rootView.findViewById(R.id.trailerBtn);
        if (trailerBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.trailerBtn));
        }
        TextView trailerLabel = rootView.findViewById(R.id.trailerLabel);
        if (trailerLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.trailerLabel));
        }
        Button saveBtn = rootView.findViewById(R.id.saveBtn);
        if (saveBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.saveBtn));
        }
        Button skipBtn = rootView.findViewById(R.id.skipBtn);
        if (skipBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.skipBtn));
        }
        // The returned binding's fields all refer into rootView's tree. The views themselves are
        // held, not copies, so changes made through a field show in the displayed layout.
        return new FragmentTravelWayBinding(rootView, campervanBtn, campervanLabel, caravanBtn, caravanLabel, jeepBtn, suvLabel, carBtn, carLabel, motorcycleBtn, motorcycleLabel, trailerBtn, trailerLabel, saveBtn, skipBtn);
    }
}
