/*
 * Binds fragment_most_interest: nine MaterialButtons, btn1 to btn9, plus next and skip buttons.
 * The static inflate methods build the view tree and delegate to bind. bind checks that the root
 * is a LinearLayout, looks up the eleven views one by one, throws on the first absent id, then
 * hands them all to the private constructor. Callers reach views through the public final fields
 * and the root through getRoot, and a binding stays tied to that one tree.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_most_interest: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentMostInterestBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The nine buttons are separate fields, not an array, so code that treats them as a set has to
     * list each one. Their numbering comes only from the ids btn1 to btn9.
     */
    public final MaterialButton btn1;
    public final MaterialButton btn2;
    public final MaterialButton btn3;
    public final MaterialButton btn4;
    public final MaterialButton btn5;
    public final MaterialButton btn6;
    public final MaterialButton btn7;
    public final MaterialButton btn8;
    public final MaterialButton btn9;
    /**
     * btnNext and btnSkip are typed as Button, so any Button subclass under those ids is accepted.
     * btn1 to btn9 must be MaterialButton.
     */
    public final Button btnNext;
    public final Button btnSkip;

    private FragmentMostInterestBinding(LinearLayout rootView, MaterialButton btn1, MaterialButton btn2, MaterialButton btn3, MaterialButton btn4, MaterialButton btn5, MaterialButton btn6, MaterialButton btn7, MaterialButton btn8, MaterialButton btn9, Button btnNext, Button btnSkip) {
        this.rootView = rootView;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btn7 = btn7;
        this.btn8 = btn8;
        this.btn9 = btn9;
        this.btnNext = btnNext;
        this.btnSkip = btnSkip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false. The root gets no parent LayoutParams and stays
     * unattached until the caller adds it.
     */
    public static FragmentMostInterestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false, and addView attaches the root afterwards, so the parent
     * still supplies LayoutParams. A true attachToParent requires a non-null parent.
     */
    public static FragmentMostInterestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_most_interest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMostInterestBinding bind(View view) {
        // instanceof is false for null, so bind(null) ends here with IllegalArgumentException
        // rather than failing on a lookup.
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_most_interest is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // Lookups run from btn1 through btnSkip. If, say, btn4 and btnNext are both absent, the
        // exception reports btn4, and nothing after it is searched.
        MaterialButton btn1 = rootView.findViewById(R.id.btn1);
        if (btn1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn1));
        }
        MaterialButton btn2 = rootView.findViewById(R.id.btn2);
        if (btn2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn2));
        }
        MaterialButton btn3 = rootView.findViewById(R.id.btn3);
        if (btn3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn3));
        }
        MaterialButton btn4 = rootView.findViewById(R.id.btn4);
        if (btn4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn4));
        }
        MaterialButton btn5 = rootView.findViewById(R.id.btn5);
        if (btn5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn5));
        }
        MaterialButton btn6 = rootView.findViewById(R.id.btn6);
        if (btn6 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn6));
        }
        MaterialButton btn7 = rootView.findViewById(R.id.btn7);
        if (btn7 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn7));
        }
        MaterialButton btn8 = rootView.findViewById(R.id.btn8);
        if (btn8 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn8));
        }
        MaterialButton btn9 = rootView.findViewById(R.id.btn9);
        if (btn9 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn9));
        }
        Button btnNext = rootView.findViewById(R.id.btnNext);
        if (btnNext == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnNext));
        }
        Button btnSkip = rootView.findViewById(R.id.btnSkip);
        if (btnSkip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSkip));
        }
        // Eleven views plus the root go to the constructor by position. The nine MaterialButton
        // parameters share a type, so a reordered argument list still compiles but binds buttons
        // to the wrong fields.
        return new FragmentMostInterestBinding(rootView, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnNext, btnSkip);
    }
}
