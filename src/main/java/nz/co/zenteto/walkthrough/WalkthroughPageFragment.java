/*
 * Shows one walkthrough page. create stores the page index in the fragment arguments, and onCreate
 * reads it back. onAttach casts the host activity to the interaction interface, and onCreateView
 * asks the host for the image, details and title resource ids of that index. The intro text stays
 * visible only on page 0.
 */
package nz.co.zenteto.walkthrough;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.zenteto.R;

public class WalkthroughPageFragment extends Fragment {

    /**
     * Bundle key under which create stores the page index.
     */
    public static final String ARG_PAGE = "page";
    private WalkthroughFragmentInteraction activityInteractionCallback;
    private int mPageNumber;

    public static WalkthroughPageFragment create(int pageNumber) {
        WalkthroughPageFragment fragment = new WalkthroughPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreate and onCreateView, so the callback is set before the view
        // needs it. A host that lacks the interface fails here with a message naming it.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityInteractionCallback = (WalkthroughFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement WalkthroughFragmentInteraction");
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so the page
     * index travels in the arguments bundle instead of a constructor parameter.
     */
    public WalkthroughPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the fragment having been built through create; otherwise there is no
        // arguments bundle to read the index from.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.walkthrough_fragment, container, false);
        // INVISIBLE rather than GONE keeps the intro's layout space, so later pages line up with
        // page 0.
        if(getPageNumber() > 0)
            rootView.findViewById(R.id.tvIntro).setVisibility(View.INVISIBLE);
        ImageView page = (ImageView) rootView.findViewById(R.id.ivWalkthroughPage);
        // The details view is also given a scrolling movement method, so long text scrolls inside
        // its view.
        page.setImageResource(activityInteractionCallback.getImageResource(getPageNumber()));
        ((TextView)rootView.findViewById(R.id.ivDetails)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView)rootView.findViewById(R.id.ivDetails)).setText(activityInteractionCallback.getDetailsStringRessource(getPageNumber()));
        ((TextView)rootView.findViewById(R.id.tvTitle)).setText(activityInteractionCallback.getTitleStringResource(getPageNumber()));
        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     */

    public interface WalkthroughFragmentInteraction {
        /**
         * All three methods take the same zero-based page index that create stored.
         */
        int getImageResource(int page);
        int getTitleStringResource(int pageNumber);
        int getDetailsStringRessource(int pageNumber);
    }

}
