package nz.co.zenteto.disclaimer;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

import nz.co.zenteto.R;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.walkthrough.WalkthroughActivity;

public class DisclaimerActivity extends AppCompatActivity {

	/**
	 * Fills the pager's tab list in constructor order; the positions 0 to 3 passed to each
	 * fragment match the order in which they are added.
	 */
	public class ContactPagerAdapter extends BasePagerAdapter {

		public ContactPagerAdapter(FragmentManager fm) {
			super(fm);
			tabFragments.add((ScrollTabFragment) (DisclaimerContentFragment.newInstance(0, DisclaimerContentFragment.DisclaimerType.INFO)));
			tabFragments.add((ScrollTabFragment) (DisclaimerContentFragment.newInstance(1, DisclaimerContentFragment.DisclaimerType.DISCLAIMER)));
			tabFragments.add((ScrollTabFragment) (DisclaimerContentFragment.newInstance(2, DisclaimerContentFragment.DisclaimerType.COPYRIGHT)));
			tabFragments.add((ScrollTabFragment) (DisclaimerContentFragment.newInstance(3, DisclaimerContentFragment.DisclaimerType.PRIVACY)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.psaTabs);

		tabs.setTextColorResource(R.color.white);
		tabs.setTypeface(null, Typeface.NORMAL);
		tabs.setTextColorResource(R.color.white);
		tabs.setIndicatorHeight(5);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		ContactPagerAdapter adapter = new ContactPagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);
		// setViewPager needs the pager to already have its adapter, so the strip is attached only
		// after setAdapter.
		tabs.setViewPager(pager);

		findViewById(R.id.btAgree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.setTermsVersionNumberAgreedTo(AppSettings.getCurrentTermsVersionNumber());
                // Ask the location poller to run now that the terms are accepted
                Intent intent = new Intent("ACTION_POLL");
                intent.putExtra("POLL_REASON", "ALARM");
                DisclaimerActivity.this.sendBroadcast(intent);

				// For example, a seen version of 1 and a current version of 2 opens the
				// walkthrough, while equal versions go straight to the main screen.
				if (AppSettings.getWalkthoughVersionSeen() < AppSettings.getCurrentWalkthoughVersion()) {
					startActivity(new Intent(DisclaimerActivity.this, WalkthroughActivity.class));
				} else {
					startActivity(new Intent(DisclaimerActivity.this, SuperBottomNavigationActivity.class));
				}
				// Finishing removes the terms screen so that Back from the next screen does not
				// return to it.
				finish();
			}
		});
	}
}
