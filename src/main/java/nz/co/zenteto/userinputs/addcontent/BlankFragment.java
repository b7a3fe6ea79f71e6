package nz.co.zenteto.userinputs.addcontent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.zenteto.R;

/**
 * End screen of the add-content flow, shown in place of the steps once the last one is done.
 */
public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code, so the screen needs no layout resource.
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        // 24dp in pixels: at density 2.0 the padding is 48px; the cast drops any fraction.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.add_content_thanks);
        return text;
    }
}
