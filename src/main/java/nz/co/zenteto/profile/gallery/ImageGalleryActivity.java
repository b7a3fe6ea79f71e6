/*
 * Shows a full-screen, swipeable gallery of the GalleryImage list passed in the launching intent,
 * with a page indicator only when there is more than one image.
 */
package nz.co.zenteto.profile.gallery;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;

public class ImageGalleryActivity extends BaseActivity {


	private List<GalleryImage> resource;

	/**
	 * Extra key for a parcelable ArrayList of GalleryImage; the intent must carry it, since
	 * resource.size() is called below without a null check.
	 */
	public static final String ARG_RESOURCES = "IMAGES";


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery);

		// get resources
		resource = getIntent().getParcelableArrayListExtra(ARG_RESOURCES);

		ViewPager viewPager = (ViewPager) findViewById(R.id.imagePager);
		viewPager.setVisibility(View.VISIBLE);
		ImageGalleryAdapter adapter = new ImageGalleryAdapter(ImageGalleryActivity.this, resource, ImageGalleryAdapter.TYPE_FULL_SCREEN);
		viewPager.setAdapter(adapter);

		// only show indicator if we have more than one image
		if (resource.size() > 1) {
			CirclePageIndicator fragmentIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			// Binding the indicator to the pager makes its dots follow page swipes.
			fragmentIndicator.setViewPager(viewPager);
		}
	}

}
