/*
 * Shows one tab of a place's scrolling tab screen, loading the place's comments in the background
 * and listing them under a placeholder header that leaves room for the activity's shared header.
 * The hosting activity must implement `ScrollTabFragmentInteraction`; it receives this list's
 * scroll events and supplies the header whose height sets the initial scroll. After loading, the
 * button and info text are set from whether the user already has a comment, has one pending, or
 * may not comment at all. Editing a comment opens a menu to replace it through a dialog or delete
 * it. A delete is queued as a local user input.
 */
package nz.co.zenteto.profile.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.UserInputPoi;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;
import nz.co.zenteto.userinputs.placecomment.PlaceCommentDialogFragment;
import nz.co.zenteto.userinputs.placecomment.UserInputComment;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListFragment extends Fragment implements AbsListView.OnScrollListener,
        ScrollTabFragment {

    /**
     * Bundle key for the tab index, paired with the "poi" key used for the place.
     */
    private static final String ARG_POSITION = "position";

    private ScrollTabFragmentInteraction activityInteractionCallback;

    /**
     * Tab index, passed along with each scroll event so the activity knows which tab moved.
     */
    private int mPosition;
    private TextView submissionInfo;
    private Button commentButton;
    private PointOfInterest poi;
    private List<Comment> comments;
    private ListView mListView;
    private ProgressBar progressBar;
    private CommentDAO commentDAO;
    /**
     * Holds the current load task. An `AsyncTask` runs only once, so `onCreateView` replaces it
     * whenever it has already started.
     */
    private GetComments commentTask;
    private String[] editCommentOptions;
    /**
     * Set by the adapter's edit callback and read later by the edit menu and the delete
     * confirmation. It must be set before either runs.
     */
    private Comment commentToEdit;

    /**
     * The place is passed as a Parcelable argument so it is restored with the fragment's
     * arguments.
     */
    public static Fragment newInstance(int position, PointOfInterest poi) {
        CommentListFragment f = new CommentListFragment();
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
            activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScrollTabFragmentInteraction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        poi = getArguments().getParcelable("poi");
        commentDAO = new CommentDAO(getActivity());
        // An AsyncTask can run only once, so this GetComments instance is executed in the first
        // onCreateView and later views get a fresh instance.
        commentTask = new GetComments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comment_list, container, false);
        mListView = (ListView) v.findViewById(R.id.listView);

        // Scrolls to the header's visible bottom. Example: a 300 px header translated by -120
        // gives scrollHeight 180. Here `mListView` is set but has no adapter yet.
        adjustScroll((int) (activityInteractionCallback.getHeaderView().getHeight()
                + activityInteractionCallback.getHeaderView().getTranslationY()), activityInteractionCallback.getHeaderView().getHeight());
        // This invisible header takes list position 0, so the first adapter row sits at position 1
        // beneath the activity's header.
        LinearLayout placeHolderView = (LinearLayout) inflater.inflate(R.layout.view_header_placeholder, mListView, false);
        mListView.addHeaderView(placeHolderView);
        submissionInfo = (TextView) v.findViewById(R.id.tvCommentSubmissionInfo);
        commentButton = (Button) v.findViewById(R.id.btComment);
        v.findViewById(R.id.btComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button opens the full add-content flow, not the quick comment dialog.
                showPlaceCommentDialog(poi.getId(), false);
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // A task that is running or finished cannot be executed again, so a new one is made before
        // `execute`.
        if (commentTask.getStatus() != AsyncTask.Status.PENDING) {
            commentTask = new GetComments();
        }
        commentTask.execute();
        return v;
    }

    /**
     * Must run after `comments` is loaded. A category that disallows comments hides only the
     * button. An existing comment by the user hides it and shows "approved" text.
     */
    private void commentSubmissionUI() {
        if (!poi.getMainCategory().canComment()) {
            commentButton.setVisibility(View.GONE);
        } else {
            if (CommentDAO.hasUserComment(comments)) {
                commentButton.setVisibility(View.GONE);
                submissionInfo.setText(getResources().getString(R.string.comment_approved));
                submissionInfo.setVisibility(View.VISIBLE);
            } else {
                // Without a listed comment, a locally stored submission for this place means one
                // is awaiting approval, so the button is replaced by submission info.
                if (commentDAO.getSubmittedCommentByPoiID(poi.getId()) != null) {
                    commentButton.setVisibility(View.GONE);
                    submissionInfo.setVisibility(View.VISIBLE);
                    submissionInfo.setText(getResources().getString(R.string.comment_submission_info));
                }
            }
        }

    }

    /**
     * `showDialog` true opens the quick comment dialog, used for replacing. False starts the
     * add-content activity for a review of the place.
     */
    private void showPlaceCommentDialog(long poiId, boolean showDialog) {
        if (showDialog) {
            final PlaceCommentDialogFragment dialog = PlaceCommentDialogFragment.newInstance(poiId);
            // Forward results to this fragment, which must share the dialog's FragmentManager
            dialog.setTargetFragment(this, 1);
            dialog.show(getFragmentManager(), "CommentDialog");
        } else {
            Intent intent = new Intent(getActivity(), AddContentFlowActivity.class);
            // The activity receives the place only as an id wrapped in `UserInputPoi`.
            intent.putExtra("poi", new UserInputPoi(poiId));
            intent.putExtra(AddContentFlowActivity.ADD_CONTENT_KEY, AddContentFlowActivity.ADD_CONTENT_REVIEW_POI);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setOnScrollListener(this);

    }

    /**
     * Reads the place's comments off the main thread, then builds the adapter on the main thread.
     */
    private class GetComments extends AsyncTask<Void, Integer, List<Comment>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Comment> doInBackground(Void... params) {
            // Runs on a background thread. Only the DAO and the place id are used here, not views.
            return commentDAO.getCommentsByPoiID(poi.getId());

        }

        @Override
        protected void onPostExecute(List<Comment> commentsList) {
            super.onPostExecute(commentsList);

            // The spinner is hidden and the result stored before the check, so a cancelled or
            // detached load still stops the spinner.
            progressBar.setVisibility(View.GONE);
            comments = commentsList;
            if (!isCancelled() && getActivity() != null) {
                // The category's comment permission decides whether the adapter shows comments or
                // only the "not allowed" row.
                CommentListAdapter adapter = new CommentListAdapter(getActivity(), comments, poi.getMainCategory().canComment());
                adapter.setEditButtonListener(new CommentListAdapter.EditButtonListener() {
                    @Override
                    public void onButtonClickListner(int position, Comment comment) {
                        commentToEdit = comment;
                        showMenuOptions();
                    }
                });
                mListView.setAdapter(adapter);
                // Runs after `comments` is assigned, which `commentSubmissionUI` needs for its
                // own-comment check.
                commentSubmissionUI();

            }
        }
    }

    /**
     * Menu choices are matched by their label text against the replace and delete strings, so the
     * array entries must equal those strings exactly.
     */
    public void showMenuOptions() {
        editCommentOptions = getResources().getStringArray(R.array.edit_comment_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_commnet)
                .setItems(editCommentOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editCommentOptions[which].equals(getString(R.string.replace))) {
                            // Replace opens the comment dialog for the same place as the comment
                            // being edited.
                            showPlaceCommentDialog(commentToEdit.getPoiId(), true);
                        } else if (editCommentOptions[which].equals(getString(R.string.delete))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder
                                    .setMessage(R.string.are_you_sure)
                                    .setPositiveButton(R.string.yes, confirmationDialogClickListener)
                                    .setNegativeButton(R.string.no, confirmationDialogClickListener).show();
                        }
                    }
                });
        builder.create().show();
    }


    /**
     * One listener serves both the yes and no buttons. Only yes acts, and either button dismisses
     * the dialog.
     */
    DialogInterface.OnClickListener confirmationDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The listed comments are plain Comments from the database, so the delete
                    // request is built as a new UserInputComment for the same POI.
                    UserInputComment inputComment = new UserInputComment();
                    inputComment.setPoiId(commentToEdit.getPoiId());
                    inputComment.setRating(commentToEdit.getRating());
                    inputComment.setAction(UserInputComment.DELETE_ACTION);
                    try {
                        JSONObject jsonObject = inputComment.toJSON();
                        // Queued as a "comment" user input keyed by the place id. The toast
                        // appears only after the insert succeeds.
                        UserInput input = new UserInput(jsonObject, "comment", poi.getId());
                        UserInputDAO dao = new UserInputDAO(getActivity());
                        dao.insertUserInput(input);
                        Toast.makeText(getActivity(), R.string.thanks_for_contributing, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                    }

                    break;
            }
            dialog.dismiss();
        }
    };


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll is forwarded with this tab's index so the activity can move its shared
        // header.
        activityInteractionCallback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public String getTabTitle() {
        // Uses the application context, so the title can be read even when the fragment is not
        // attached.
        return GeoZoneApplication.getAppContext().getString(R.string.comments);
    }


    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        // Acts only once the list exists, and only when there is a header offset or the list is
        // still at its top.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            // Position 1 is the first comment row below the placeholder header, placed
            // scrollHeight pixels from the top.
            mListView.setSelectionFromTop(1, scrollHeight);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 comes from the comment dialog, and a successful result refreshes the button
            // and info text.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    commentSubmissionUI();
                }
                break;
        }
    }
}
