/*
 * Fragment showing one terms tab, chosen by a DisclaimerType that newInstance stores in its
 * arguments. onCreate reads the type, onCreateView sets the matching text resource, with the INFO
 * tab also revealing its intro and button examples, and getTabTitle gives the pager the type's
 * localized name.
 */
package nz.co.zenteto.disclaimer;

import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.ui.ScrollTabFragment;

public class DisclaimerContentFragment extends Fragment implements ScrollTabFragment {

	private static final String ARG_POSITION = "position";
	private static final String ARG_TYPE = "type";

	private DisclaimerType type;

	public static Fragment newInstance(int position, DisclaimerType type) {
		DisclaimerContentFragment f = new DisclaimerContentFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putSerializable(ARG_TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was made through newInstance.
		type = (DisclaimerType) getArguments().getSerializable(ARG_TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_disclaimer_content, container, false);

		// Each check compares against a single enum constant, so at most one text is set; only
		// INFO also changes view visibility.
		if (type == DisclaimerType.INFO) {
			v.findViewById(R.id.llButtonExamples).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tvDisclaimerIntro).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tvDisclaimeerText)).setText(R.string.terms_intro);
		}

		if (type == DisclaimerType.DISCLAIMER) {
			((TextView) v.findViewById(R.id.tvDisclaimeerText)).setText(R.string.disclaimer_body);
		}

		if (type == DisclaimerType.COPYRIGHT) {
			((TextView) v.findViewById(R.id.tvDisclaimeerText)).setText(R.string.copyright_body);
		}

		if (type == DisclaimerType.PRIVACY) {
			((TextView) v.findViewById(R.id.tvDisclaimeerText)).setText(R.string.privacy_body);
		}

		return v;
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {

	}

	@Override
	public String getTabTitle() {
		// Reads the type from the arguments again so the title is available even if the tab strip
		// asks for it before onCreate has set type.
		type = (DisclaimerType) getArguments().getSerializable(ARG_TYPE);
		return type.tabName();
	}

	/**
	 * Each constant's tab name is looked up once, when the enum class is first initialized, from
	 * the application context, so that context must already exist by then and the stored names do
	 * not change afterwards.
	 */
	public enum DisclaimerType {
		INFO(GeoZoneApplication.getAppContext().getString(R.string.info)),
		DISCLAIMER(GeoZoneApplication.getAppContext().getString(R.string.disclaimer)),
		COPYRIGHT(GeoZoneApplication.getAppContext().getString(R.string.copyright)),
		PRIVACY(GeoZoneApplication.getAppContext().getString(R.string.privacy));

		private final String tabName;

		DisclaimerType(String tabName) {
			this.tabName = tabName;
		}

		/**
		 * Package-private accessor used by getTabTitle.
		 */
		String tabName(){
			return tabName;
		}
	}
}
