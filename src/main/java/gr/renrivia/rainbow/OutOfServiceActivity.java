/*
 * Shows an out-of-service screen made of an HTML title from the title extra and a background image
 * from AppService.background. If an admob extra is given, it also shows an adaptive banner sized
 * to the screen width. The title's text and background colors come from AppService.listtitle and
 * AppService.listbackground.
 */
package gr.renrivia.rainbow;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class OutOfServiceActivity extends AppCompatActivity {
	static String TAG = "App";
	/**
	 * Created only when an ad unit id arrives, so it stays null otherwise and onDestroy skips it.
	 */
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_of_service);

		AppService.getMenu();

		if (getIntent() != null) {
			String text = getIntent().getStringExtra("title");
			String admob = getIntent().getStringExtra("admob");
			String listback = AppService.listbackground;

			// Html.fromHtml renders the tags in the text; an empty or missing title leaves the
			// view as the layout defines it.
			if (text != null && text.length() > 0) {
				TextView title = findViewById(R.id.title);
				title.setTypeface(App.font_bold);
				title.setTextColor(Color.parseColor(AppService.listtitle));
				title.setBackgroundColor(Color.parseColor(listback));
				title.setTextSize(24);
				title.setText(Html.fromHtml(text));
			}

			String background = AppService.background;
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
			ImageView img = findViewById(R.id.rel);

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(android.R.color.transparent)
					.showImageForEmptyUri(android.R.color.transparent)
					.resetViewBeforeLoading(false)
					.cacheOnDisk(true)
					.cacheInMemory(true).build();

			// A null or empty background URL shows the transparent placeholder.
			imageLoader.displayImage(background, img, options);

			RelativeLayout rl = findViewById(R.id.admob_layout);
			// Without an ad unit the container is hidden so it takes no space.
			if (admob != null && admob.length() > 0) {
				adView = new AdView(this);
				adView.setAdUnitId(admob);
				rl.addView(adView);
				loadBanner();
			} else {
				rl.setVisibility(View.GONE);
			}


		}
	}


	/**
	 * Destroys the banner, which would otherwise keep this activity.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Loads the banner ad.
	 */
	private void loadBanner() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// The size must be set on the AdView before loadAd runs.
		AdSize adSize = getAdSize();
		// Set the adSize (width/height) for the ad in the AdView.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent pixels and truncates, so 1080 px at density 2.75
		// gives 392 dp.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
}
