/*
 * Shows one event passed from the events list: its title, its image through the shared loader, its
 * HTML description, and a line with the chosen day and the event's start and end times. Everything
 * comes from the launching intent: the item under "list" and the day under "selected_date".
 */
package gr.renrivia.rainbow.GeneralViews;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.R;

/**
 * One event: title, image, description, the selected day and the start and end times.
 */
public class GeneralViewsItemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gviews_item);
        // Cast back from the Serializable extra. The date line below joins selected_date,
        // eventstart and eventend, as in "day, 10:00 - 12:00".
        GeneralViewsItem item = (GeneralViewsItem) getIntent().getSerializableExtra("list");

        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("selected_date")
                + ", " + item.getEventStart() + " - " + item.getEventEnd());
        ((TextView) findViewById(R.id.description)).setText(
                HtmlCompat.fromHtml(item.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_news)
                .showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The no_news placeholder shows while loading, for an empty image URL and on failure.
        imageLoader.displayImage(item.getImage(), (ImageView) findViewById(R.id.image), options);
    }
}
