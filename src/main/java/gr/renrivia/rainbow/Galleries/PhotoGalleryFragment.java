/*
 * Shows a gallery item's images as pages of a ViewPager, with its description below in the list
 * colors. newInstance puts the content, title and description into the fragment's arguments, and
 * onCreate reads them back, so they survive the fragment being re-created. The content is split at
 * commas into image URLs, one page each. The shared image loader fills each page and shows the
 * no_news placeholder while loading, for an empty URL and on failure.
 */
package gr.renrivia.rainbow.Galleries;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.ParallaxPagerTransformer;
import gr.renrivia.rainbow.R;

/**
 * Shows the comma-separated image URLs of a gallery item in a swipeable pager, with its
 * description below.
 */
public class PhotoGalleryFragment extends Fragment {

    String galleryContent, galleryTitle, galleryDescription;

    /**
     * Values go into arguments rather than fields, because the system re-creates fragments through
     * the empty constructor and keeps only the arguments.
     */
    public static PhotoGalleryFragment newInstance(String content, String title, String description) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryContent = getArguments().getString("content");
        galleryTitle = getArguments().getString("title");
        galleryDescription = getArguments().getString("description");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, galleryTitle);
        MenuActivity.hideFavoriteIcon(false);

        TextView descriptionView = view.findViewById(R.id.descriptionView);
        // Color.parseColor throws on a null or unknown color string, so the application row must
        // be loaded before this view is made.
        descriptionView.setBackgroundColor(Color.parseColor(AppService.listbackground));
        descriptionView.setTextColor(Color.parseColor(AppService.listtitle));
        descriptionView.setText(galleryDescription);

        // For "a.jpg,b.jpg" this gives two pages. An empty content gives one page with an empty
        // URL, which shows the placeholder.
        final String[] images = galleryContent.split(",");
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The process-wide loader is configured with default settings on the application context
        // each time this view is made.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_news)
                .showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The transformer receives the id of the image view inside photo_gallery_page, which each
        // page must contain.
        viewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.pageImage));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                // Each page view is its own key object, returned from instantiateItem.
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                View page = LayoutInflater.from(pager.getContext()).inflate(R.layout.photo_gallery_page, pager, false);
                imageLoader.displayImage(images[position], (ImageView) page.findViewById(R.id.pageImage), options);
                // The pager expects instantiateItem to add the page itself; destroyItem removes
                // that same view.
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        return view;
    }
}
