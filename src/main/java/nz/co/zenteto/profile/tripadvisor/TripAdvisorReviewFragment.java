/*
 * Shows the review summary for one point of interest as a tab inside a host activity that has a
 * scrolling header. newInstance stores the tab position and the point of interest as arguments.
 * onAttach requires the activity to implement ScrollTabFragmentInteraction, onCreate reads the
 * arguments back, and onCreateView inflates the layout, aligns the scroll with the header and
 * starts GetTripAdvisorReviesTask. The task calls taskComplete, which hides the progress bar and
 * either fills in the rating, comment rows and links or shows the error text. Scroll changes are
 * passed to the activity together with this tab's position.
 */
package nz.co.zenteto.profile.tripadvisor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.ui.NotifyingScrollView;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;
import nz.co.zenteto.util.UriUtil;

public class TripAdvisorReviewFragment extends Fragment implements TaskCallback,
        NotifyingScrollView.OnScrollChangedListener, ScrollTabFragment {

    /**
     * Set in onCreateView; until then adjustScroll does nothing, and onActivityCreated relies on
     * it already being set.
     */
    protected NotifyingScrollView scrollView;
    /**
     * The host activity, cast in onAttach; it supplies the header view and receives scroll events.
     */
    private ScrollTabFragmentInteraction activityInteractionCallback;
    private static final String ARG_POSITION = "position";
    private int mPosition;
    private PointOfInterest poi;
    /**
     * The root view is kept so that taskComplete, which runs later, can find its child views.
     */
    private View view;

    /**
     * The framework keeps fragment arguments when it re-creates the fragment, so onCreate reads
     * position and poi back from here; poi must be Parcelable.
     */
    public static Fragment newInstance(int position, PointOfInterest poi) {
        TripAdvisorReviewFragment f = new TripAdvisorReviewFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelable("poi", poi);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // interface fails at attach time.
            activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ScrollTabFragmentInteraction");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        poi = getArguments().getParcelable("poi");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tripadvisor_review, container, false);
        scrollView = (NotifyingScrollView) view.findViewById(R.id.svWrapper);
        // The first value is the header's visible height (its height plus its translation), the
        // second its full height; adjustScroll scrolls to their difference. For example, height
        // 300 and translation -120 give adjustScroll(180, 300), which scrolls to 120.
        adjustScroll((int) (activityInteractionCallback.getHeaderView().getHeight()
                        + activityInteractionCallback.getHeaderView().getTranslationY()),
                activityInteractionCallback.getHeaderView().getHeight());

        // The reviews and error views start hidden, so only the progress bar shows until
        // taskComplete runs.
        view.findViewById(R.id.wrapperReviews).setVisibility(View.GONE);
        view.findViewById(R.id.tvError).setVisibility(View.GONE);
        GetTripAdvisorReviesTask task = new GetTripAdvisorReviesTask(this);
        task.execute(poi.getId());

        return view;
    }

    @Override
    public <E> void taskComplete(TaskResult<E> result) {
        // The task can finish after the fragment is detached; isAdded guards the getResources and
        // getActivity calls below.
        if(isAdded()) {
            view.findViewById(R.id.bpProgress).setVisibility(View.GONE);
            if (result.isSuccess()) {
                view.findViewById(R.id.wrapperReviews).setVisibility(View.VISIBLE);
                // This unchecked cast holds only because the task started in onCreateView returns
                // a TripAdvisorReview.
                final TripAdvisorReview review = ((TripAdvisorReview) result.getResult());
                TextView reviewRating;
                view.findViewById(R.id.wrapperReviews).setVisibility(View.VISIBLE);
                reviewRating = (TextView) view.findViewById(R.id.tvReviewBased);
                // The string resource is a format that takes the total review count.
                reviewRating.setText(String.format(
                        getResources().getString(R.string.tripadvisor_review_overall), review.getTotalReviews()));

                reviewRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The summary line opens the profile link through UriUtil.webSiteURI,
                        // while the all-reviews link below opens the same URL with Uri.parse.
                        i.setData(UriUtil.webSiteURI(review.getProfileUrl()));
                        getActivity().startActivity(i);
                    }
                });
                ImageView ivRating = (ImageView) view.findViewById(R.id.ivRating);
                ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(review.getRatingImageUrl(), ivRating);
                // Comment rows, the all-reviews link and the write-review button are set up only
                // when at least one comment exists; with none, the wrapper shows only the summary
                // and rating image.
                if (review.getComments().size() != 0) {
                    LinearLayout mListView = (LinearLayout) view.findViewById(R.id.listView);
                    for (final TripAdvisorComment comment : review.getComments()) {
                        LayoutInflater layoutInfralte = (LayoutInflater) getActivity().getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);

                        RelativeLayout row = (RelativeLayout)
                                layoutInfralte.inflate(R.layout.row_tripadvisor_comment, null);
                        TextView tvtitle = (TextView) row.findViewById(R.id.tvTitle);
                        TextView tvcomment = (TextView) row.findViewById(R.id.tvComment);
                        TextView tvreviewDate = (TextView) row.findViewById(R.id.tvReviewDate);
                        TextView btfullReview = (TextView) row.findViewById(R.id.btFullReview);
                        btfullReview.setPaintFlags(btfullReview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        // A null entry produces no row, because the row is added only inside this
                        // branch.
                        if (comment != null) {
                            tvtitle.setText(comment.getTitle());
                            tvcomment.setText(comment.getComment());
                            // Shows the day, abbreviated month and four-digit year in the default
                            // locale.
                            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                            tvreviewDate.setText(String.format(
                                    GeoZoneApplication.getAppContext()
                                            .getResources().getString(R.string.tripadvisor_review_date),
                                    format.format(comment.getDate())));

                            btfullReview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(comment.getUrl()));
                                    getActivity().startActivity(i);
                                }
                            });

                            ImageView ivComentRating = (ImageView) row.findViewById(R.id.ivRating);
                            loader.displayImage(comment.getRatingImageUrl(), ivComentRating);
                            mListView.addView(row);
                        }
                    }
                    TextView allReviews = (TextView) view.findViewById(R.id.btAllReviews);
                    allReviews.setPaintFlags(allReviews.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    allReviews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(review.getProfileUrl()));
                            getActivity().startActivity(i);
                        }
                    });
                    Button writeReview = (Button) view.findViewById(R.id.btComment);
                    // The button is made visible only for a non-empty review URL; otherwise it
                    // keeps the visibility set in the layout.
                    if (review.getReviewUrl() != null && !review.getReviewUrl().isEmpty()) {
                        writeReview.setVisibility(View.VISIBLE);
                    }
                    writeReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(review.getReviewUrl()));
                            getActivity().startActivity(i);
                        }
                    });

                }

            } else {
                // On failure only the error text shows, and the reviews wrapper stays hidden.
                view.findViewById(R.id.tvError).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered here because onCreateView has already set scrollView.
        scrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        // The position tells the activity which tab scrolled.
        activityInteractionCallback.onScroll(who, l, t, oldl, oldt, mPosition);
    }

    @Override
    public String getTabTitle() {
        return GeoZoneApplication.getAppContext().getString(R.string.tripadvisor_rewies);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        // Any call made before onCreateView sets scrollView is ignored.
        if (scrollView == null) {
            return;
        } else {
            scrollView.setScrollYx(headerTranslationY - scrollHeight);
        }
    }
}
