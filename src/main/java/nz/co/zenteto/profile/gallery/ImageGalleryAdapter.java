/*
 * The adapter builds a new ImageView each time the ViewPager asks for a page and returns that view
 * as the page's key object. Because of this, isViewFromObject can match pages by identity and
 * destroyItem can detach the page directly. Every page loads its photo's URL through the shared
 * ImageLoader with the app's display options. The type fixed at construction decides both the
 * scale mode and whether a tap opens the full-screen gallery.
 */
package nz.co.zenteto.profile.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.util.ImageLoaderConfig;

/**
 * Pages through a POI's photos, one image per page. As a header (TYPE_HEADER) the images fill the
 * width, cropped, and a tap opens them full screen in {@link ImageGalleryActivity}; full screen
 * (TYPE_FULL_SCREEN) they are shown whole.
 */
public class ImageGalleryAdapter extends PagerAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FULL_SCREEN = 1;

    private final Context context;
    private final List<GalleryImage> images;
    private final int type;

    public ImageGalleryAdapter(Context context, List<GalleryImage> images, int type) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount gives 0 and the pager simply shows
        // no pages.
        this.images = images != null ? images : new ArrayList<GalleryImage>();
        this.type = type;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Any type other than TYPE_FULL_SCREEN, including values outside the two constants, gets
        // CENTER_CROP.
        imageView.setScaleType(type == TYPE_FULL_SCREEN ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(images.get(position).getTitle());
        ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView, ImageLoaderConfig.getOptions());

        if (type == TYPE_HEADER) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    // The whole list is copied because the extra takes only an ArrayList; the
                    // tapped position is not passed along.
                    intent.putParcelableArrayListExtra(ImageGalleryActivity.ARG_RESOURCES, new ArrayList<>(images));
                    context.startActivity(intent);
                }
            });
        }
        // PagerAdapter does not attach the page itself, so the view must be added here before it
        // is returned; destroyItem removes it again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
