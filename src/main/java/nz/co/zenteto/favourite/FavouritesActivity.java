/*
 * Lists the points of interest the user has favourited, loaded once from the database when the
 * activity is created. A non-empty result fills a vertical RecyclerView through PoiListAdapter,
 * tagged with the favourites origin. An empty one shows the info text instead.
 */
package nz.co.zenteto.favourite;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.search.PoiListAdapter;

/**
 * Shows POI that have been marked as favourites on the user's device.
 */
public class FavouritesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favourites);
        // Read only in onCreate, so favourites changed elsewhere appear only after the activity is
        // recreated.
        final List<PointOfInterest> favourites = new PointOfInterestDAO(this).getPointOfInterestForFavourites();
        if (favourites.size() > 0) {
            final RecyclerView list = (RecyclerView) findViewById(R.id.lvPoiList);
            final PoiListAdapter adapter = new PoiListAdapter(favourites, null, PoiListAdapter.ORIGIN_FAVOURITE, this);
            final LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(llm);
            list.setAdapter(adapter);
        } else {
            findViewById(R.id.tvInfo).setVisibility(View.VISIBLE);
        }
    }

}
