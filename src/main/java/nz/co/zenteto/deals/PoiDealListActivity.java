/*
 * Lists the deals of one point of interest. onCreate takes the point of interest from a parcelable
 * "poi" extra. If that extra is missing, it looks up the "poiId" extra (0 if absent) through
 * PointOfInterestDAO. It then loads that place's deals into a DealListAdapter, sets the heading to
 * the place name followed by the lowercased "deals" string, and logs a "deal_list_shown" event.
 */
package nz.co.zenteto.deals;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.util.EventTracker;

public class PoiDealListActivity extends BaseActivity {
	private DealDAO dealDAO;
	private DealListAdapter adapter;
	
	private RecyclerView recyclerList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_deal_new_list);

		dealDAO = new DealDAO(this);
		 
		recyclerList = (RecyclerView) findViewById(R.id.lvDealList);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerList.setLayoutManager(llm); 
		
		PointOfInterest poi;
        if(getIntent().hasExtra("poi")) {
		  poi = getIntent().getParcelableExtra("poi");
        } else {
          PointOfInterestDAO poiDao = new PointOfInterestDAO(this);
          poi = poiDao.getPointOfInterestById(getIntent().getLongExtra("poiId", 0));
        }
		
		// From here on poi is used without a null check by the query, the heading and the tracking
		// call. The intent must therefore carry a "poi" extra or an id that the DAO can resolve.
		List<Deal> deals = dealDAO.getDealsByPoiId(poi.getId());
		
        adapter = new DealListAdapter(deals);
		recyclerList.setAdapter(adapter);
		
		((TextView) findViewById(R.id.tvDealManaged))
			.setText(String.format(getResources().getString(R.string.deal_manage_info), getResources().getString(R.string.app_name)));		
		
		((TextView) findViewById(R.id.tvDealListHeading)).setText(poi.getName() + " " + getResources().getString(R.string.deals).toLowerCase()); 

		// The event records "profile" as its origin, together with the point of interest's id.
		EventTracker.trackPoiEvent("deal_list_shown", "profile", poi.getId(), null);
	}	
}
