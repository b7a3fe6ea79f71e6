/*
 * Shows the user's claimed deals, grouped by point of interest, in a vertical list, and shows a
 * message when there are none. onCreate creates the DAO and the list's layout manager, then calls
 * setupListAdapter and setPlaceholder in that order. setupListAdapter fills the deals map and
 * hands it to a PagedDealListAdapter. setPlaceholder reads the same map, so it must run second or
 * deals would still be null.
 */
package nz.co.zenteto.deals;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.details.PagedDealListAdapter;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.poi.PointOfInterest;

public class DealClaimedListActivity extends BaseActivity {
	private DealDAO dealDAO;
	private PagedDealListAdapter adapter;
	
	private LinkedHashMap<PointOfInterest, List<Deal>> deals;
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
		
		setupListAdapter();
		setPlaceholder();
		
		((TextView) findViewById(R.id.tvDealManaged))
			.setText(String.format(getResources().getString(R.string.deal_manage_info), getResources().getString(R.string.app_name)));
		((TextView) findViewById(R.id.tvDealListHeading)).setText(getResources().getString(R.string.claimed_deals));
	}
	
	
	private void setupListAdapter() {
		// The LinkedHashMap keeps the point-of-interest groups in the order the DAO inserted them,
		// and the adapter shows them in that order.
		deals = dealDAO.getDealsPerPoi(true);
				
        adapter = new PagedDealListAdapter(deals);
		recyclerList.setAdapter(adapter);
	}	
	
	private void setPlaceholder() {
		TextView tv =(TextView) findViewById(R.id.tvDealInfo);
		// This counts points of interest, not deals, so the message appears only when the map has
		// no groups at all.
		if (deals.size() == 0) {
			tv.setText(R.string.no_claimed_deals);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
			}
	}
}
