/*
 * Shows a point of interest's contact details and social links as tappable text rows inside a
 * scroll view that sits under a header owned by the host activity. newInstance packs the tab
 * position and the point of interest into the arguments, and onCreate reads them back.
 * onCreateView builds each row, hides rows with empty values, and sets the first scroll offset
 * from the header's height and translation. onActivityCreated then registers for scroll events,
 * which are passed to the host along with this tab's position. The host must implement
 * ScrollTabFragmentInteraction, which onAttach checks; each row starts an intent to dial, text,
 * email or open a web address.
 */
package nz.co.zenteto.profile.contact;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.ui.NotifyingScrollView;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;
import nz.co.zenteto.util.CountryUtil;
import nz.co.zenteto.util.DeviceUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.PhoneNumberUtil;
import nz.co.zenteto.util.UriUtil;

/**
 * Contact details fragment in Tab design
 */
public class PoiContactFragment extends Fragment implements NotifyingScrollView.OnScrollChangedListener, ScrollTabFragment {
    /**
     * Key for the tab position in the arguments; the point of interest uses the literal key "poi",
     * which must match in newInstance and onCreate.
     */
    protected static final String ARG_POSITION = "position";
    /**
     * Tab index, sent back with every scroll event so the host knows which tab scrolled.
     */
    protected int mPosition;
    protected PointOfInterest poi;
    /**
     * Set in onCreateView and null before it, which is why adjustScroll checks it.
     */
    protected NotifyingScrollView scrollView;
    /**
     * The host activity, cast in onAttach; it supplies the header view and receives scroll events.
     */
    protected ScrollTabFragmentInteraction activityInteractionCallback;

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so they survive when the
     * system recreates the fragment through its no-argument constructor.
     */
    public static Fragment newInstance(int position, PointOfInterest poi) {
        PoiContactFragment f = new PoiContactFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelable("poi", poi);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Turns a failed cast into a message that names the activity, so a host without the
        // interface fails at attach time rather than at the first scroll.
        try {
            this.activityInteractionCallback = (ScrollTabFragmentInteraction) activity;

        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollTabFragmentInteraction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance, read under the same keys written there.
        mPosition = getArguments().getInt(ARG_POSITION);
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //TODO Can this be baked into the layout?
        View v = inflater.inflate(R.layout.fragment_poi_contact, container, false);
        this.scrollView = (NotifyingScrollView) v.findViewById(R.id.svContact);
        // The visible header height is its height plus its translation, so a 300 px header
        // translated by -120 gives 180 as the first argument and 300 as the second, and
        // adjustScroll scrolls to 300 - 180 = 120.
        adjustScroll((int) (activityInteractionCallback.getHeaderView().getHeight() + activityInteractionCallback.getHeaderView().getTranslationY()), activityInteractionCallback.getHeaderView().getHeight());

        TextView phoneBt = (TextView) v.findViewById(R.id.btPhone);
        // Tints the first (left) compound drawable with the dark icon colour using MULTIPLY; the
        // other icon rows repeat this.
        phoneBt.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        phoneBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackPoiEvent("profile_call", null, poi.getId(), null);
                // ACTION_DIAL opens the dialler with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, UriUtil.phoneUri(poi.getPhoneNumber()));
                // Checks that some app handles the intent, since startActivity would otherwise
                // throw; Toast.getView can return null, so the red background is set only when a
                // view exists.
                if (DeviceUtil.isIntentSupported(callIntent)) {
                    startActivity(callIntent);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.call_not_supported, Toast.LENGTH_LONG);
                    if (toast.getView() != null) {
                        toast.getView().setBackgroundColor(Color.RED);
                    }
                    toast.show();
                }
            }
        });
        // Shows the row only for a non-empty number; a toll-free number gets a suffix built from
        // the toll_free_phone format string filled with its country.
        if (!poi.getPhoneNumber().isEmpty()) {
            PhoneNumberUtil phoneUtil = new PhoneNumberUtil(poi.getPhoneNumber());
            if (phoneUtil.isFreePhone()) {
                phoneBt.setText(poi.getPhoneNumber() + " (" + String.format(getResources().getString(R.string.toll_free_phone), phoneUtil.getCountry()) + ")");
            } else {
                phoneBt.setText(poi.getPhoneNumber());
            }
        } else {
            phoneBt.setVisibility(View.GONE);                       //Remove empty field rather than display blank
        }

        TextView txtBT = (TextView) v.findViewById(R.id.btTxt);
        txtBT.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        txtBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the SMS URI opens a messaging app for the mobile number.
                Intent callIntent = new Intent(Intent.ACTION_VIEW, UriUtil.smsUri(poi.getMobileNumber()));
                if (DeviceUtil.isIntentSupported(callIntent)) {
                    startActivity(callIntent);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.sms_not_supported, Toast.LENGTH_LONG);
                    if (toast.getView() != null) {
                        toast.getView().setBackgroundColor(Color.RED);
                    }
                    toast.show();
                }
            }
        });
        if (!poi.getMobileNumber().isEmpty()) {
            txtBT.setText(poi.getMobileNumber());
        } else {
            txtBT.setVisibility(View.GONE);
        }

        final TextView emailBt = (TextView) v.findViewById(R.id.btEmail);
        emailBt.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark),
                PorterDuff.Mode.MULTIPLY);
        emailBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with an empty subject, wrapped in a chooser so the user picks the
                // email app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, UriUtil.emailUri(poi.getEmailAddress()));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email)));
            }
        });
        if (!poi.getEmailAddress().isEmpty()) {
            emailBt.setText(poi.getEmailAddress());
        } else {
            emailBt.setVisibility(View.GONE);
        }

        TextView websiteBt = (TextView) v.findViewById(R.id.btWebsite);
        websiteBt.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        websiteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is tracked before the browser is started.
                EventTracker.trackPoiEvent("profile_weblink", null, poi.getId(), null);

                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getWebsite()));
                startActivity(intent);
            }
        });
        if (!poi.getWebsite().isEmpty()) {
            websiteBt.setText(poi.getWebsite());
        } else {
            websiteBt.setVisibility(View.GONE);
        }

        // When the point of interest hides its contact details, the phone, website and email rows
        // are hidden whatever they contain, and a notice is shown instead.
        if (!poi.isShowContactDetails()) {
            phoneBt.setVisibility(View.GONE);
            websiteBt.setVisibility(View.GONE);
            emailBt.setVisibility(View.GONE);

            TextView t = (TextView) v.findViewById(R.id.tvNoContactDetails);
            // The notice's layout text is a format string; it is filled with one web address for
            // Australia and another for every other country.
            if (poi.getCountryId() == CountryUtil.getCountryIdByName("AU")) {
                t.setText(String.format(t.getText().toString(), "www.geozone.com.au"));
            } else {
                t.setText(String.format(t.getText().toString(), "www.zenteto.co.nz"));
            }
            v.findViewById(R.id.tvNoContactDetails).setVisibility(View.VISIBLE);
        }

        TextView twitterBt = (TextView) v.findViewById(R.id.btTwitter);
        twitterBt.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        twitterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each social row logs a click tagged with the network's name, then opens the URL
                // in a viewer.
                EventTracker.trackSocialMediaClick(poi.getId(), "twitter");

                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getTwitterUrl()));
                startActivity(intent);
            }
        });
        if (!poi.getTwitterUrl().isEmpty()) {
            twitterBt.setText(poi.getTwitterUrl());
        } else {
            twitterBt.setVisibility(View.GONE);
        }

        TextView facebookBt = (TextView) v.findViewById(R.id.btFacebook);
        facebookBt.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        facebookBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackSocialMediaClick(poi.getId(), "facebook");

                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getFacebookUrl()));
                startActivity(intent);
            }
        });
        if (!poi.getFacebookUrl().isEmpty()) {
            facebookBt.setText(poi.getFacebookUrl());
        } else {
            facebookBt.setVisibility(View.GONE);
        }

        TextView instagramBt = (TextView) v.findViewById(R.id.btInstagram);
        // Marks this row by underlining its text, with no icon tint.
        instagramBt.setPaintFlags(websiteBt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        instagramBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackSocialMediaClick(poi.getId(), "instagram");

                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getInstagramUrl()));
                startActivity(intent);
            }
        });
        if (!poi.getInstagramUrl().isEmpty()) {
            instagramBt.setText(poi.getInstagramUrl());
        } else {
            instagramBt.setVisibility(View.GONE);
        }

        // Hides all three social rows as a group, overriding the per-row empty checks above.
        if (!poi.isShowSocialMediaLinks()) {
            instagramBt.setVisibility(View.GONE);
            facebookBt.setVisibility(View.GONE);
            twitterBt.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here, once the view exists, so scroll callbacks begin after the activity is
        // created.
        this.scrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(final ScrollView view, final int l, final int t, final int oldl, final int oldt) {
        // Passes every scroll to the host with this tab's position so it can move the shared
        // header.
        this.activityInteractionCallback.onScroll(view, l, t, oldl, oldt, this.mPosition);
    }

    @Override
    public String getTabTitle() {
        // Uses the application context, so the title can be read even before the fragment is
        // attached.
        return GeoZoneApplication.getAppContext().getString(R.string.contact);
    }

    /**
     * Used in ScrollTab Activity to adjust the scroll of scrollViews
     */
    @Override
    public void adjustScroll(final int scrollHeight, final int headerTranslationY) {
        // A call before onCreateView does nothing. The target is the second argument minus the
        // first, so with the whole header visible (both equal) it scrolls to 0.
        if (this.scrollView != null) {
            this.scrollView.setScrollYx(headerTranslationY - scrollHeight);
        }
    }
}
