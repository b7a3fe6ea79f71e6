/*
 * Builds the details tab of a point-of-interest profile screen as an abstract fragment. onCreate
 * reads the tab position and the parcelled poi from the arguments, and onCreateView inflates one
 * layout and shows, hides or fills each section from that poi: description, fees, hours,
 * directions, categories, deals, video and nearby premium places. The host activity must implement
 * ScrollTabFragmentInteraction. Its header size sets the first scroll offset, and each scroll
 * change is sent back to it with this tab's position. For two main category ids, an async driveway
 * task later reveals the availability view and the booking button, while subclasses supply the
 * directions action and the booking button setup.
 */
package nz.co.zenteto.profile.details;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.takeiteasy.materialexpansionpanel.panel.MaterialExpansionPanelView;

import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.PoiDealListActivity;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.profile.SuperProfileActivity;
import nz.co.zenteto.profile.driveway.DrivewayAvailability;
import nz.co.zenteto.profile.driveway.DrivewayAvailabilityTask;
import nz.co.zenteto.profile.driveway.DrivewayAvailabilityView;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.ui.NotifyingScrollView;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;
import nz.co.zenteto.userinputs.reportproblem.ReportProblemDialogFragement;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CountryUtil;
import nz.co.zenteto.util.CypherException;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.TintUtil;
import nz.co.zenteto.util.UriUtil;

public abstract class SuperPoiDetailsFragment extends Fragment implements NotifyingScrollView.OnScrollChangedListener, ScrollTabFragment, DrivewayAvailabilityTask.DrivewayAvailabilityTaskCallback {
    /**
     * Argument key for the tab index; the poi itself is read from the same bundle under the
     * separate key "poi".
     */
    protected static final String ARG_POSITION = "position";

    /**
     * Set in onCreate from the arguments and read by every section of onCreateView and by the
     * click listeners, none of which check it for null, so the "poi" argument must be supplied.
     */
    protected PointOfInterest poi;
    /**
     * Host activity, cast in onAttach; it gives the header size for the first scroll offset and
     * receives every scroll event.
     */
    protected ScrollTabFragmentInteraction activityInteractionCallback;
    protected NotifyingScrollView scrollView;

    /**
     * Tab index sent with every scroll event so the host can tell which tab moved.
     */
    protected int mPosition;

    /**
     * Kept as a field because the driveway task callback shows and configures it after
     * onCreateView has returned.
     */
    private Button bookingButon;
    /**
     * Root view kept so the driveway task callback can look up its views after inflation.
     */
    private View v;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host that does not implement the interface fail at attach time,
        // with a message naming the activity, rather than later on first use.
        try {
            activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollTabFragmentInteraction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with a
        // bundle holding both the position and the poi.
        mPosition = getArguments().getInt(ARG_POSITION);
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_poi_details, container, false);

        scrollView = (NotifyingScrollView) v.findViewById(R.id.svDetails);

        // First argument is the visible header bottom, height plus translation; second is the full
        // height. With height 300 and translation -100, this passes 200 and 300, and adjustScroll
        // scrolls to 300 - 200 = 100.
        adjustScroll((int) (activityInteractionCallback.getHeaderView().getHeight() + activityInteractionCallback.getHeaderView().getTranslationY()), activityInteractionCallback.getHeaderView().getHeight());

        bookingButon = (Button) v.findViewById(R.id.btCheckAvailability);

        // Three cases: details and comment both empty hides the whole description block; details
        // alone empty hides only the description text, so the wrapper stays for the notes;
        // otherwise the details text is shown. Notes are handled separately below.
        if (poi.getDetails().isEmpty() && poi.getComment().isEmpty()) {
            v.findViewById(R.id.wrapperDescription).setVisibility(View.GONE);
        } else if (poi.getDetails().isEmpty()) {
            v.findViewById(R.id.tvDescription).setVisibility(View.GONE);
        } else {
            ((TextView) v.findViewById(R.id.tvDescription)).setText((poi.getDetails()));
        }

        if (poi.getComment().isEmpty()) {
            v.findViewById(R.id.tvNotes).setVisibility(View.GONE);
        } else {
            ((TextView) v.findViewById(R.id.tvNotes)).setText((poi.getComment()));
        }

        // Empty fees hide the section; otherwise the title icon is darkened with a multiply filter
        // and the fee text is shown.
        if (poi.getFees().isEmpty()) {
            v.findViewById(R.id.wrapperFees).setVisibility(View.GONE);
        } else {
            ((ImageView) v.findViewById(R.id.tvFeesTitle)).getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
            ((TextView) v.findViewById(R.id.tvFees)).setText(String.valueOf(poi.getFees()));

            // The fee note shows only for main category ids 114 and 4. It is set both ways, so the
            // result does not depend on the layout default.
            if (poi.getMainCategory().getId() == 114 || poi.getMainCategory().getId() == 4) {
                v.findViewById(R.id.tvFeeNote).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.tvFeeNote).setVisibility(View.GONE);
            }
        }

        if (poi.getHours().isEmpty()) {
            v.findViewById(R.id.wrapperHours).setVisibility(View.GONE);
        } else {
            ((ImageView) v.findViewById(R.id.tvHoursTitle)).getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
            ((TextView) v.findViewById(R.id.tvHours)).setText(String.valueOf(poi.getHours()));
        }

        // Both lines are hidden first, so only the branch below can make them visible.
        v.findViewById(R.id.tvCoordinates).setVisibility(View.GONE);
        v.findViewById(R.id.tvNzmcaDirectoryId).setVisibility(View.GONE);

        // Shown only when AppSettings.isNZMCAApp() is true and the directory id is positive.
        // Coordinates use five decimals in the default locale, so a latitude of -41.2865 prints as
        // -41.28650.
        if (AppSettings.isNZMCAApp() && poi.getNzmcaDirectoryId() > 0) {
            v.findViewById(R.id.tvCoordinates).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.tvCoordinates)).setText(getString(R.string.coordinate) + ": " + String.format("%.5f", poi.getLatitude()) + "   " + String.format("%.5f", poi.getLongitude()));

            ((TextView) v.findViewById(R.id.tvNzmcaDirectoryId)).setText("Travel Directory #" + poi.getNzmcaDirectoryId());
            v.findViewById(R.id.tvNzmcaDirectoryId).setVisibility(View.VISIBLE);
        }

        // For main category ids 205 and 208, button setup waits for the availability task, which
        // runs only when isShowBooking() is true; otherwise the button stays as inflated. Every
        // other category gets the subclass setup at once.
        if (poi.getMainCategory().getId() == 205 || poi.getMainCategory().getId() == 208) {
            if (poi.isShowBooking()) {
                DrivewayAvailabilityTask availabilityTask = new DrivewayAvailabilityTask(this);
                availabilityTask.execute(poi.getId());
            }
        } else
            setupBookinButton(bookingButon);


        Button directionsBt = ((Button) v.findViewById(R.id.btDirections));
        // Index 1 is the top compound drawable. Mutating it first keeps the colour filter from
        // spreading to other views that share the same drawable state.
        directionsBt.getCompoundDrawables()[1].mutate();
        directionsBt.getCompoundDrawables()[1].setColorFilter(ContextCompat.getColor(getActivity(), R.color.action), PorterDuff.Mode.MULTIPLY);
        directionsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before the subclass runs its directions action.
                EventTracker.trackPoiEvent("profile_directions", null, poi.getId(), null);
                onDirectionsClick();
            }
        });

        // Falls back to the generic "directions" label when the poi has no address.
        if (!poi.getAddress().isEmpty()) {
            ((TextView) v.findViewById(R.id.tvDirectionsAddress)).setText(poi.getAddress());
        } else {
            ((TextView) v.findViewById(R.id.tvDirectionsAddress)).setText(R.string.directions);
        }

        // The extra directions text is made visible only when there is text to show.
        if (!poi.getDirections().isEmpty()) {
            TextView directionInfo = (TextView) v.findViewById(R.id.tvDirectionsInfo);
            directionInfo.setVisibility(View.VISIBLE);
            directionInfo.setText(poi.getDirections());
        }

        // Custom main categories are handed to the host, which must be a SuperProfileActivity or
        // this cast throws ClassCastException.
        if (poi.getMainCategory().getCustom() != null) {
            ((SuperProfileActivity) getActivity()).handleCustomCategory(poi.getMainCategory());
        }


        // The panel starts collapsed with its buttons hidden; it holds both the icon strip and the
        // row list filled below.
        MaterialExpansionPanelView expansionPanelView = (MaterialExpansionPanelView) v.findViewById(R.id.categoryExpansionPanel);
        expansionPanelView.hideButtons();
        expansionPanelView.enableMarginAdjustment(false);
        expansionPanelView.collapse();

        // Each category is added twice, as an icon in llFacilitiesIcons and as a named row here,
        // through the paired helper calls.
        LinearLayout llCategoryList = (LinearLayout) v.findViewById(R.id.lvCategories);

        LinearLayout llFacilitiesIcons = (LinearLayout) v.findViewById(R.id.llFacilitiesIcons);

        // Only these two lists decide visibility; a maximum stay entry on its own does not keep
        // the panel shown.
        if (poi.getSecondaryCategories().size() == 0 && poi.getFacilities().size() == 0) {
            expansionPanelView.setVisibility(View.GONE);
        }

        // A category built on the spot with icon id 2011, named with the stay value followed by
        // the localized label, and added uncoloured. Its name is stored under the English language
        // code.
        if (poi.getMaximumStay() != null) {
            Category maxStayCat = new Category();
            maxStayCat.setIconId(2011);
            maxStayCat.setName(LanguageUtil.LanguageCode.en, poi.getMaximumStay() + " " + getString(R.string.maximum_stay));

            addCategoryIconsToLayout(maxStayCat, inflater, llFacilitiesIcons, false);
            addCategoryRowToLayout(maxStayCat, inflater, llCategoryList, false);
        }

        // Secondary categories get a coloured round background (true) and facilities below do not
        // (false). In both loops a category with a custom value goes to the host instead, and one
        // with icon id 0 is skipped.
        for (final Category category : poi.getSecondaryCategories()) {
            if (category.getCustom() == null) {
                if (category.getIconId() != 0) {
                    addCategoryIconsToLayout(category, inflater, llFacilitiesIcons, true);
                    addCategoryRowToLayout(category, inflater, llCategoryList, true);
                }
            } else
                ((SuperProfileActivity) getActivity()).handleCustomCategory(category);
        }

        for (final Category category : poi.getFacilities()) {
            if (category.getCustom() == null) {
                if (category.getIconId() != 0) {
                    addCategoryIconsToLayout(category, inflater, llFacilitiesIcons, false);
                    addCategoryRowToLayout(category, inflater, llCategoryList, false);
                }
            } else
                ((SuperProfileActivity) getActivity()).handleCustomCategory(category);
        }

        // The report dialog is shown through the child fragment manager, tied to this fragment's
        // lifecycle.
        v.findViewById(R.id.btReportProblem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = ReportProblemDialogFragement.newInstance(poi);
                dialog.show(getChildFragmentManager(), "Report problem");
            }
        });

        View responsibleButton = v.findViewById(R.id.cvCampResponsible);
        // The button is visible only when the setting is on, the main category id is 5 and the
        // poi's country id matches the one looked up for CountryUtil.NZ.
        if (AppSettings.showCampResponsibleVideo() && poi.getMainCategory().getId() == 5 && poi.getCountryId() == CountryUtil.getCountryIdByName(CountryUtil.NZ))
            responsibleButton.setVisibility(View.VISIBLE);
        else
            responsibleButton.setVisibility(View.GONE);

        responsibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.youtube.com/watch?v=iJqWuJyffCU";
                // The default URL is replaced only for the language codes "de", "fr" and "zh"; any
                // other language keeps the default.
                String lang = LanguageUtil.getLanguage();

                if (lang.equals("de")) {
                    url = "https://www.youtube.com/watch?v=bqluqPbpur8";
                } else if (lang.equals("fr")) {
                    url = "https://www.youtube.com/watch?v=IZJPY8TO87c";
                } else if (lang.equals("zh")) {
                    url = "https://www.youtube.com/watch?v=7ISGXVGeiVQ";
                }
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            }
        });

        View dealView = v.findViewById(R.id.wrapperOpenDeal);
        Button viewDealsBT = (Button) v.findViewById(R.id.btViewDeals);


        final List<Deal> deals = poi.getDeals();
        // The deals block is hidden when the poi has no deal list, or when this screen's intent
        // carries origin "deal".
        if (deals == null || "deal".equals(getActivity().getIntent().getStringExtra("origin"))) {
            dealView.setVisibility(View.GONE);
        } else {
            // With exactly one deal, the button opens that deal directly and marks origin
            // "profile". With more, the label shows the first deal's discounted price in the
            // "deals from" text, and the button opens the deal list for this poi.
            if (deals.size() == 1) {

                viewDealsBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DealActivity.class);
                        intent.putExtra("deal", (Parcelable) deals.get(0));
                        intent.putExtra("origin", "profile");
                        startActivity(intent);
                    }
                });
                ((TextView) v.findViewById(R.id.tvDealName)).setText(deals.get(0).getTitle());
            } else {
                ((TextView) v.findViewById(R.id.tvDealName)).setText(String.format(getString(R.string.deals_from), deals.get(0).getDiscountedPriceFormattedWithoutCurrency()));
                viewDealsBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PoiDealListActivity.class);
                        intent.putExtra("poi", poi);
                        startActivity(intent);
                    }
                });
                viewDealsBT.setText(getString(R.string.deals));
            }
        }


        View promoVideo = v.findViewById(R.id.btnProfileVideo);
        // Set both ways so the layout default does not matter; the click handler below is attached
        // whether or not the button is visible.
        if (poi.isShowProfileVideo()) {
            promoVideo.setVisibility(View.VISIBLE);
        } else {
            promoVideo.setVisibility(View.GONE);
        }

        promoVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, UriUtil.webSiteURI(poi.getProfileVideoUrl()));
                startActivity(viewIntent);
            }
        });

        // Free-plan campgrounds list at most two of the nearest premium pois from the local DAO,
        // using the last fetched location. The ads wrapper is made visible only when the query
        // returns at least one.
        if (poi.isFreePlanBusinessCampground()) {
            try {
                List<PointOfInterest> nearbyPois = new PointOfInterestDAO(getActivity()).getNearestPremiumPois(AppSettings.getLastFetchedLocation(), poi);
                if (nearbyPois.size() > 0) {
                    v.findViewById(R.id.wrapperCampgroundAds).setVisibility(View.VISIBLE);
                    LinearLayout wrapperNearby = (LinearLayout) v.findViewById(R.id.wrapperNearby);
                    int i = 0;
                    for (final PointOfInterest nearbyPoi : nearbyPois) {
                        // The counter stops the loop after two entries; for a list of five, i
                        // reaches 2 on the third pass and the loop breaks.
                        if (i == 2)
                            break;
                        i++;

                        View nearbyView = inflater.inflate(R.layout.collection_item, wrapperNearby, false);
                        // An image is requested only when the poi has an image name; otherwise the
                        // item keeps its layout default.
                        if (!nearbyPoi.getImage().isEmpty()) {
                            ImageLoader loader = ImageLoader.getInstance();
                            loader.displayImage(nearbyPoi.getImageUrl(), (ImageView) nearbyView.findViewById(R.id.ivImage));
                        }
                        ((TextView) nearbyView.findViewById(R.id.tvName)).setText(nearbyPoi.getName());
                        wrapperNearby.addView(nearbyView);

                        nearbyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                                intent.putExtra("poiId", nearbyPoi.getId());
                                // The opened profile gets origin "competitor" and receives only
                                // the poi id, not the parcelled poi.
                                intent.putExtra("origin", "competitor");
                                startActivity(intent);
                            }
                        });
                    }
                }
            } catch (CypherException | LocationException e) {
                // On a cypher or location failure the stack trace is printed and the ads wrapper
                // is left as inflated, so the rest of the view is still returned.
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Adds one round icon button to the strip. The icon is tinted per icon id, then darkened with
     * a multiply filter. When isIconColor is set, the background becomes a circle filled with the
     * category colour and the filter is cleared, leaving only the tint. Color.parseColor throws
     * IllegalArgumentException on a malformed colour code.
     */
    private void addCategoryIconsToLayout(final Category category, LayoutInflater inflater, LinearLayout layout, boolean isIconColor) {
        ImageView btn = (ImageView) inflater.inflate(R.layout.button_category, layout, false);
        btn.setImageResource(category.getIconResourceId());
        TintUtil.tintCategoryIconView(getActivity(), btn.getDrawable(), category.getIconId());
        btn.getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        if (isIconColor) {
            btn.setBackgroundResource(R.drawable.icon_round);
            GradientDrawable drawable = (GradientDrawable) btn.getBackground().getCurrent();
            drawable.setColor(Color.parseColor(category.getColorCode()));
            btn.getDrawable().setColorFilter(null);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping shows the category name in a short toast, with text in the brand accent
                // colour, placed bottom-centre with a 15 px y offset.
                Toast toast = Toast.makeText(getActivity(), category.getName(), Toast.LENGTH_SHORT);
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                tv.setTextColor(getResources().getColor(R.color.brand_accent));
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 15);
                toast.show();
            }
        });
        layout.addView(btn);
    }

    /**
     * Adds one named row to the list. Unlike the icon helper, no multiply filter is applied. In
     * the coloured case the drawable is mutated before its filter is cleared, so drawables shared
     * with other views are not changed.
     */
    private void addCategoryRowToLayout(final Category category, LayoutInflater inflater, LinearLayout layout, boolean isIconColor) {

        View categroyRow = inflater.inflate(R.layout.row_facility, layout, false);
        ((TextView) categroyRow.findViewById(R.id.tvCategroyName)).setText(category.getName());
        ImageView icon = (ImageView) categroyRow.findViewById(R.id.ivCategroyIcon);
        icon.setImageResource(category.getIconResourceId());
        TintUtil.tintCategoryIconView(getActivity(), icon.getDrawable(), category.getIconId());

        if (isIconColor) {
            icon.setBackgroundResource(R.drawable.icon_round);
            GradientDrawable drawable = (GradientDrawable) icon.getBackground().getCurrent();
            drawable.setColor(Color.parseColor(category.getColorCode()));
            icon.getDrawable().mutate();
            icon.getDrawable().setColorFilter(null);

        }
        layout.addView(categroyRow);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll listener is set here, once the view exists, rather than in onCreateView.
        scrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt) {
        // Forwards the raw scroll values unchanged and adds this tab's position.
        activityInteractionCallback.onScroll(view, l, t, oldl, oldt, mPosition);
    }

    @Override
    public String getTabTitle() {
        // Uses the application context, so the title is available even when the fragment is not
        // attached.
        return GeoZoneApplication.getAppContext().getString(R.string.details);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        // scrollView is null until onCreateView runs, and the host may call this before then
        // through ScrollTabFragment.
        if (scrollView != null) {
            // Scrolls to the second argument minus the first, for example 300 - 200 = 100.
            scrollView.setScrollYx(headerTranslationY - scrollHeight);
        }
    }

    @Override
    public void drivewayAvailabilityTaskCompleete(TaskResult<List<DrivewayAvailability>> result) {
        // The driveway wrapper is shown in every outcome. On success, if the fragment is still
        // added, the button becomes "book now" and is set up by the subclass, and the view shows
        // the returned availabilities, or a no-availability message for a null or empty list.
        // Otherwise the task's error message is shown and the button is hidden.
        DrivewayAvailabilityView availabilityView = (DrivewayAvailabilityView) v.findViewById(R.id.DrivewayAvailability);
        v.findViewById(R.id.wrapperDriveway).setVisibility(View.VISIBLE);

        if (isAdded() && result.isSuccess()) {
            bookingButon.setText(getString(R.string.book_now));
            bookingButon.setVisibility(View.VISIBLE);
            setupBookinButton(bookingButon);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bookingButon.getLayoutParams();
            // The value 8 is in raw pixels, not dp.
            params.topMargin = 8;
            if (result.getResult() != null && result.getResult().size() > 0) {
                availabilityView.displayAvailabilities(result.getResult());
            } else {
                availabilityView.displayError(getString(R.string.no_availabiliyt));
            }
        } else {
            availabilityView.displayError(result.getErrorMessage());
            bookingButon.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the directions click has been tracked; the subclass decides how directions are
     * opened.
     */
    protected abstract void onDirectionsClick();

    /**
     * Called at once for most categories, and only after a successful availability result for main
     * category ids 205 and 208.
     */
    protected abstract void setupBookinButton(Button bookingBTn);
}
