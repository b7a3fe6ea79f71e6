/*
 * Base screen for choosing a location on a map. Subclasses supply the layout, map setup, centre
 * calculation and re-centring, and this class wires the capture button and the map type toggle
 * around them. The button writes the current map centre onto the user input point and hands it to
 * saveAndFinish. A delayed task re-centres the map 1.5 seconds after the view is created.
 */
package nz.co.zenteto.userinputs.createpoi;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import nz.co.zenteto.R;
import nz.co.zenteto.userinputs.UserInputPoi;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;

public abstract class SuperAddContentLocationFragment extends AddContentBaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Replaced in onCreateView by the base fragment's user input, so this initial instance only
     * serves before the view exists.
     */
    protected UserInputPoi poi = new UserInputPoi();
    private Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getContentView(), container, false);
        Button btSelectLocation = (Button) v.findViewById(R.id.buttonCaptureLocation);
        initMap();
        poi = (UserInputPoi) getUserInputable();
        // For the "problem" input type, the capture button is relabelled as a submit action.
        if (getUserInputType().equals("problem")) {
            btSelectLocation.setText(getResources().getString(R.string.submit));
        }
        btSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point takes whatever centre the subclass reports at tap time, so a map the
                // user has panned gives the panned position.
                Location center = calculateMapCenter();
                poi.setLatitude(center.getLatitude());
                poi.setLongitude(center.getLongitude());
                saveAndFinish(poi);
            }
        });
        ToggleButton toggleMapType = (ToggleButton) v.findViewById(R.id.tbMapType);
        toggleMapType.setOnCheckedChangeListener(this);
        // center the map after a short delay
        mHandler.postDelayed(new Runnable() {
            public void run() {
                onCenterOnMap();
            }
        }, 1500);
        return v;
    }
    abstract protected int getContentView();
    abstract protected void initMap();
    abstract protected Location calculateMapCenter();
    abstract protected void onCenterOnMap();
}
