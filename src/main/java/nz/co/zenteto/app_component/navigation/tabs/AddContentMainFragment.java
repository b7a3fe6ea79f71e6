/*
 * Builds the add-content tab. It inflates the layout, picks a cover image from the
 * supported-country list, fills a subline with the app name, and wires four buttons to one shared
 * click listener. Each button carries its content type as its view tag. The listener reads that
 * tag to choose an analytics event name, and passes it on as the content-type extra when it starts
 * AddContentFlowActivity. A separate analytics event is logged each time the tab's view is
 * created.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.zenteto.navigation.tabs.BottomNavigationTabBaseFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;

import nz.co.zenteto.util.AppSettings;

import nz.co.zenteto.util.CountryUtil;

public class AddContentMainFragment extends BottomNavigationTabBaseFragment {

    public static AddContentMainFragment newInstance() {
        return new AddContentMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_content, container, false);

        List<String> launchCountries = AppSettings.getSupportedCountries();

        ImageView coverImage = view.findViewById(R.id.imageView);

        // Both AU and NZ give the combined image, and AU alone gives the AU image. Any other list
        // falls back to the NZ image, including one that holds neither code.
        if (launchCountries.contains(CountryUtil.AU) && launchCountries.contains(CountryUtil.NZ)) {
            coverImage.setImageResource(R.drawable.add_content_background_nz_au);
        } else if (launchCountries.contains(CountryUtil.AU)) {
            coverImage.setImageResource(R.drawable.add_content_background_au);
        } else {
            coverImage.setImageResource(R.drawable.add_content_background_nz);
        }
        TextView subline = (TextView) view.findViewById(R.id.addSubline);
        // The subline string resource takes the app name as its format argument.
        subline.setText(getResources().getString(R.string.add_content_subline, getString(R.string.app_name)));

        // The tag must be set here because the listener casts it to String and compares it against
        // these same constants.
        view.findViewById(R.id.btAddReview).setTag(AddContentFlowActivity.reviewContentType);
        view.findViewById(R.id.btAddReview).setOnClickListener(tabClickListener);

        view.findViewById(R.id.btPhoto).setTag(AddContentFlowActivity.photoContentType);
        view.findViewById(R.id.btPhoto).setOnClickListener(tabClickListener);

        view.findViewById(R.id.btAddPoi).setTag(AddContentFlowActivity.poiContentType);
        view.findViewById(R.id.btAddPoi).setOnClickListener(tabClickListener);

        view.findViewById(R.id.btShout).setTag(AddContentFlowActivity.shoutoutContentType);
        view.findViewById(R.id.btShout).setOnClickListener(tabClickListener);

        return view;
    }

    /**
     * Shared by all four buttons, so the view's tag is the only thing that tells them apart.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle params = new Bundle();
            params.putString("category", "add_stuff");

            // Stays "na" when the tag matches none of the four content types, so an event is still
            // logged in that case.
            String analyticsEvent="na";

            if(v.getTag().equals(AddContentFlowActivity.reviewContentType))
                analyticsEvent="add_stuff_tab_comment_tapped";
            else if(v.getTag().equals(AddContentFlowActivity.photoContentType))
                analyticsEvent="add_stuff_tab_photo_tapped";
            else if(v.getTag().equals(AddContentFlowActivity.poiContentType))
                analyticsEvent="add_stuff_tab_new_place_tapped";
            else if(v.getTag().equals(AddContentFlowActivity.shoutoutContentType))
                analyticsEvent="add_stuff_tab_shoutout_tapped";

            FirebaseAnalytics.getInstance(getContext()).logEvent(analyticsEvent, params);

            Intent allContentIntent = new Intent(getActivity(), AddContentFlowActivity.class);
            // The tag is passed through unchanged, so AddContentFlowActivity receives the same
            // content-type constant that was set on the button.
            allContentIntent.putExtra(AddContentFlowActivity.contentTypeExtra, (String) v.getTag());
            getActivity().startActivity(allContentIntent);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged under the general app category rather than add_stuff, once for each view
        // creation.
        Bundle params = new Bundle();
        params.putString("category", "app_general");

        FirebaseAnalytics.getInstance(getContext()).logEvent("add_stuff_tab_opened", params);
    }
}
