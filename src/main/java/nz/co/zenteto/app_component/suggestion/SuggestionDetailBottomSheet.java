/*
 * Shows a bottom sheet for one stored suggestion. It inflates a text layout, loads the suggestion
 * by the id from its navigation arguments, and fills the heading and message from a
 * SuggestionCheckResult built from it. The details button opens the full details with the
 * arguments' source, then closes the sheet. When no suggestion matches the id, nothing is bound
 * and the layout keeps its default content.
 */
package nz.co.zenteto.app_component.suggestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavArgsLazy;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import nz.co.zenteto.R;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.suggestioncheck.SuggestionCheckResult;
import nz.co.zenteto.suggestiondetail.SuggestionActions;
import nz.co.zenteto.suggestiondetail.SuggestionDetailViewModel;
import nz.co.zenteto.ui.webview.ArgumentsProvider;

public final class SuggestionDetailBottomSheet extends BottomSheetDialogFragment {

  /**
   * Built from the fragment's arguments on the first getValue and cached after that. The arguments
   * must therefore be set before getViewModel is first called, which in this class happens in
   * onViewCreated.
   */
  private final NavArgsLazy viewModelLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(SuggestionDetailViewModel.class), new ArgumentsProvider(this));

  /**
   * Click handler for the details button. The clicked view is unused, and the source comes from
   * the same navigation arguments as the id.
   */
  private static final void handleDetailsClick(SuggestionDetailBottomSheet sheet, Suggestion suggestion, View view) {
    Context context = sheet.requireContext();
    SuggestionActions.openDetails(context, suggestion, sheet.getViewModel().getSource());
    sheet.dismiss();
  }

  public final SuggestionDetailViewModel getViewModel() {
    return (SuggestionDetailViewModel) viewModelLazy.getValue();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    // attachToRoot is false because the dialog fragment adds the returned view itself.
    return inflater.inflate(R.layout.bottom_sheet_text, group, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);

    Context context = requireContext();
    SuggestionDAO suggestionDao = new SuggestionDAO(context);
    Suggestion suggestion = suggestionDao.findSuggestion(getViewModel().getSuggestionId());

    if (suggestion != null) {
      Context viewContext = view.getContext();
      SuggestionCheckResult checkResult = new SuggestionCheckResult(viewContext, suggestion);

      TextView headingView = (TextView) view.findViewById(R.id.tvDialogHeading);
      headingView.setText(checkResult.getHeading());

      TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
      String message = checkResult.getMessage();
      // fall back to a generic hint when there is no message text
      messageView.setText(message == null || StringsKt.isBlank(message) ?
          getString(R.string.tap_details) :
          checkResult.getMessage());

      MaterialButton detailsButton = (MaterialButton) view.findViewById(R.id.bt_details);
      detailsButton.setOnClickListener(view2 -> handleDetailsClick(this, suggestion, view2));
    }
  }
}
