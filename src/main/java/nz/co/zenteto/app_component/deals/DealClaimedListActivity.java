/*
 * Lists claimed deals grouped by POI, loading them only after asking for the device's last known
 * location. The location request is asynchronous: its success or its failure callback builds the
 * map from DealRepository, installs a new ClaimedDealAdapter and updates the empty message. Until
 * one of those callbacks runs, claimedDeals is null. The two headings are set in onCreate right
 * away, whatever the location result.
 */
package nz.co.zenteto.app_component.deals;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.IdRes;
import nz.co.zenteto.LayoutRes;
import nz.co.zenteto.StringRes;
import nz.co.zenteto.app_component.deals.details.ClaimedDealAdapter;
import nz.co.zenteto.data.model.Deal;
import nz.co.zenteto.data.model.poi.Poi;
import nz.co.zenteto.data.repository.DealRepository;

/**
 * Activity for listing claimed deals
 */
public class DealClaimedListActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private DealRepository dealRepository;
	/**
	 * Keyed by POI; LinkedHashMap keeps the order in which the repository inserted the POIs.
	 */
	private LinkedHashMap<Poi, List<Deal>> claimedDeals;
	private ClaimedDealAdapter dealAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.fragment_deal_new_list);
		dealRepository = new DealRepository(this);
		recyclerView = findViewById(IdRes.lvDealList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.k(1);
		recyclerView.setLayoutManager(layoutManager);
		// Returns before any deals are loaded, so the heading text below is shown before the list
		// appears.
		loadDeals();
		((TextView)findViewById(IdRes.tvDealManaged)).setText(String.format(getResources().getString(StringRes.deal_manage_info), getResources().getString(StringRes.app_name)));
		((TextView)findViewById(IdRes.tvDealListHeading)).setText(getResources().getString(StringRes.claimed_deals));
	}

	/**
	 * Must run only after claimedDeals is assigned, since size() is called on it; both callers
	 * assign it first.
	 */
	private void updateEmptyView() {
		TextView view = findViewById(IdRes.tvDealInfo);
		if(claimedDeals.size() == 0) {
			view.setText(StringRes.no_claimed_deals);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void loadDeals() {
		FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
		Task<Location> locationTask = locationClient.getLastLocation();
		locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {

			@Override
			public void onSuccess(Location location) {
				// getLastLocation can succeed with a null Location when none is cached, so this
				// path may also pass null.
				claimedDeals = dealRepository.getDeals(true, location);
				dealAdapter = new ClaimedDealAdapter(claimedDeals);
				recyclerView.setAdapter(dealAdapter);
				updateEmptyView();
			}
		});
		locationTask.addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception exception) {
				// On failure the repository gets no location, the same input as a null result from
				// the success path.
				claimedDeals = dealRepository.getDeals(true, null);
				dealAdapter = new ClaimedDealAdapter(claimedDeals);
				recyclerView.setAdapter(dealAdapter);
				updateEmptyView();
			}
		});
	}
}
