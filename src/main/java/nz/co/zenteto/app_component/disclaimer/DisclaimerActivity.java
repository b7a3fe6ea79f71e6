/*
 * Shows the disclaimer pages in a tabbed pager and waits for the user to agree. Agreeing records
 * the app's version code and asks for the last known location in order to start a pull sync. It
 * then opens either the walkthrough or the main navigation screen and finishes. The location
 * callbacks may run after finish, so the sync starts from them with whatever location arrived, or
 * with null on failure.
 */
package nz.co.zenteto.app_component.disclaimer;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import nz.co.zenteto.ColorRes;
import nz.co.zenteto.IdRes;
import nz.co.zenteto.LayoutRes;
import nz.co.zenteto.app_component.disclaimer.DisclaimerPage.DisclaimerPageType;
import nz.co.zenteto.app_component.navigation.BottomNavigationActivity;
import nz.co.zenteto.app_component.walkthrough.WalkthroughActivity;
import nz.co.zenteto.data_and_sync.sync.SyncService;
import nz.co.zenteto.ui.PagerFragmentAdapter;
import nz.co.zenteto.util.AppUtils;

/**
 * Activity with Pager showing disclaimer for user to respond to
 */

public class DisclaimerActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_dialog);

		PagerSlidingTabStrip tabs = findViewById(IdRes.psaTabs);
		tabs.setTextColorResource(ColorRes.white);
		tabs.a(null, 0);
		tabs.setTextColorResource(ColorRes.white);
		tabs.setIndicatorHeight(5);

		ViewPager pager = findViewById(IdRes.pager);
		pager.setAdapter(new DisclaimerPagerAdapter(getSupportFragmentManager(), this));
		tabs.setViewPager(pager);

		findViewById(IdRes.btAgree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Set last app version as saved app version
				AppUtils.saveAppVersion(DisclaimerActivity.this, AppUtils.getAppVersionCode(DisclaimerActivity.this));
				//Fetch location and pull data async, location is null on failure
				FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(DisclaimerActivity.this);
				Task<Location> locationTask = locationClient.getLastLocation();
				locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {

					@Override
					public void onSuccess(Location location) {
						syncWithLocation(location);
					}
				});
				locationTask.addOnFailureListener(new OnFailureListener() {

					@Override
					public void onFailure(Exception exception) {
						syncWithLocation((Location)null);
					}
				});
				//Start walkthrough or main activity depending on saved app version and walkthrough version
				if (AppUtils.getSavedAppVersion(DisclaimerActivity.this) < AppUtils.getWalkthroughVersion(DisclaimerActivity.this)) {
					startActivity(new Intent(DisclaimerActivity.this, WalkthroughActivity.class));
				} else {
					startActivity(new Intent(DisclaimerActivity.this, BottomNavigationActivity.class));
				}
				// Removes the disclaimer from the back stack, so back from the next screen does
				// not return here.
				finish();
			}

		});
	}

	/**
	 * The location may be null, either from a failed request or from a successful one with no
	 * cached fix, and the extra is then null. POLL_REASON is always "ALARM" from this screen.
	 */
	private void syncWithLocation(Location location) {
		//Init a pull sync
		Intent intent = new Intent(DisclaimerActivity.this, SyncService.class);
		intent.putExtra("CURRENT_LOCATION", location);
		intent.putExtra("POLL_REASON", "ALARM");
		SyncService.startSync(this, intent);
	}

	public class DisclaimerPagerAdapter extends PagerFragmentAdapter {

		public DisclaimerPagerAdapter(FragmentManager fm, Context context) {
			super(fm, context);
			pagerItems.add(DisclaimerPage.create(0, DisclaimerPageType.INFO));
			pagerItems.add(DisclaimerPage.create(1, DisclaimerPageType.DISCLAIMER));
			pagerItems.add(DisclaimerPage.create(2, DisclaimerPageType.COPYRIGHT));
			pagerItems.add(DisclaimerPage.create(3, DisclaimerPageType.PRIVACY));
		}

	}
}
