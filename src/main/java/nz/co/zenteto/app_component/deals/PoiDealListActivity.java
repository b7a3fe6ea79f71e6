/*
 * Shows the deals of a single POI, taken from a parcelable "poi" extra or otherwise looked up in
 * PoiRepository by the "poiId" extra. The deals are fetched synchronously by that POI's id. The
 * heading joins the POI name to the lower-cased deals string, so a POI named Lake Hut gets the
 * heading "Lake Hut deals". Each showing of the list is recorded as an analytics event.
 */
package nz.co.zenteto.app_component.deals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.IdRes;
import nz.co.zenteto.LayoutRes;
import nz.co.zenteto.StringRes;
import nz.co.zenteto.data.model.Deal;
import nz.co.zenteto.data.model.poi.Poi;
import nz.co.zenteto.data.repository.DealRepository;
import nz.co.zenteto.data.repository.PoiRepository;
import nz.co.zenteto.util.AnalyticsTracker;

/**
 * PoiDealListActivity for listing POI deals
 */
public class PoiDealListActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private DealRepository dealRepository;
	private DealListAdapter dealAdapter;

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.fragment_deal_new_list);

		dealRepository = new DealRepository(this);
		recyclerView = findViewById(IdRes.lvDealList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.k(1);
		recyclerView.setLayoutManager(layoutManager);

		Poi poi;
		if (getIntent().hasExtra("poi")) {
			poi = getIntent().getParcelableExtra("poi");
		}
		else {
			// Used only when there is no "poi" extra; a missing "poiId" defaults to 0.
			poi = new PoiRepository(this).getPoi(getIntent().getLongExtra("poiId", 0));
		}
		final List<Deal> deals = dealRepository.getPoiDeals(poi.getId());
		dealAdapter = new DealListAdapter(deals);
		recyclerView.setAdapter(dealAdapter);
		((TextView)findViewById(IdRes.tvDealManaged)).setText(String.format(getResources().getString(StringRes.deal_manage_info), getResources().getString(StringRes.app_name)));
		((TextView)findViewById(IdRes.tvDealListHeading)).setText(poi.getName() + " " + getResources().getString(StringRes.deals).toLowerCase());
		// The event is tagged with "profile" and the POI id.
		AnalyticsTracker.trackEvent(this, "deal_list_shown", "profile", poi.getId(), null);
	}

}
