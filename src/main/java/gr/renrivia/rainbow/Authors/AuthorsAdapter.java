/*
 * Shows a scrolling list of entries, each row with a title, a short description, an image and a
 * strip of small link icons. Row colors and fonts come from values held in AppService and App, and
 * all images load through the shared Universal Image Loader instance. The row's comma-separated
 * "urls" field is matched against AppService.urlsList by "online_id". Each match becomes a
 * tappable icon that opens its link either inside WebViewActivity or through an outside viewer.
 */
package gr.renrivia.rainbow.Authors;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.WebView.WebViewActivity;
import gr.renrivia.rainbow.widgets.InternetAvailability;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorsAdapter extends RecyclerView.Adapter<AuthorsAdapter.ViewHolder> {

    private String TAG = "App";
    /**
     * One map per row, held by reference, so the caller's list is the one the adapter reads.
     */
    private ArrayList<HashMap<String, String>> items;

    public AuthorsAdapter(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    /**
     * Holds the row's views plus a loader and two option sets, built once per holder and reused on
     * every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, subtitleView;
        private LinearLayout headerLt, socialView;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options, optionsIcons;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.subtitleView);
            headerLt = itemView.findViewById(R.id.headerLt);
            imageView = itemView.findViewById(R.id.imageView);
            socialView = itemView.findViewById(R.id.socialView);

            // ImageLoader is a process-wide singleton, and init is called with a default
            // configuration before this holder uses it to display anything.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            // For the main image, the no_news drawable shows while loading, for a null or empty
            // URI and on failure, and both memory and disk caches are used.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            // No placeholder is set for icons, so a link icon stays blank until its image arrives,
            // and stays blank if loading fails.
            optionsIcons = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_row, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The row reads the keys "title", "shortdescription", "image" and "urls", and a missing
        // key gives null text or no image.
        final HashMap<String, String> currentObject = items.get(position);
        // Local reference to the shared list, which the click listeners below also read when
        // tapped.
        final ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;

        // parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name and throws
        // IllegalArgumentException for anything else.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.subtitleView.setTypeface(App.font_light);
        // These values are in scaled pixels, the TextView default unit.
        holder.titleView.setTextSize(18);
        holder.subtitleView.setTextSize(16);

        holder.titleView.setText(currentObject.get("title"));
        holder.subtitleView.setText(currentObject.get("shortdescription"));
        holder.imageLoader.displayImage(currentObject.get("image"), holder.imageView, holder.options);

        // Clear icons left from a recycled row
        holder.socialView.removeAllViews();

        // View Social Icons
        String urls = currentObject.get("urls");
        // Ids are split on commas and matched exactly, with no trimming. For example, urls "3,7"
        // with urlsList entries whose online_id is "7" and "9" gives one icon, for 7, while "3, 7"
        // would match nothing because of the space. Every matching entry adds its own icon, so a
        // repeated id adds repeated icons, and icons follow the order of the ids.
        if (urls != null && urls.length() > 0) {
            String[] urlIds = urls.split(",");
            for (String urlId : urlIds) {

                for (int j = 0; j < urlsList.size(); j++) {
                    HashMap<String, String> currentUrl = urlsList.get(j);
                    if (currentUrl.get("online_id").equals(urlId)) {

                        ImageView imageView = new ImageView(App.getContext());
                        // The tag holds the matched id.
                        imageView.setTag(urlId);

                        String theimage = currentUrl.get("image");
                        // splitIcon picks the icon path from the stored image value according to
                        // mobilelisttheme, and the app domain is prefixed to form the full URL.
                        String icon = AppService.splitIcon(theimage, AppService.mobilelisttheme);
                        holder.imageLoader.displayImage(AppService.getAppDomain() + icon, imageView, holder.optionsIcons);

                        // Converts 25 dp to pixels for this screen, for example 50 px at a density
                        // of 2.0.
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, App.getContext().getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        // The right margin of 25 is in raw pixels, not dp.
                        params.setMargins(0, 0, 25, 0);
                        imageView.setLayoutParams(params);

                        // on Click
                        final int position_j = j;

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final String weblink = urlsList.get(position_j).get("weblink");
                                final String weblinkName = urlsList.get(position_j).get("name");
                                String openinapp = urlsList.get(position_j).get("openinapp");
                                // Only the value "yes" opens the link in WebViewActivity with
                                // "url" and "name" extras, and any other value or null goes to the
                                // outside viewer.
                                if(openinapp != null && openinapp.equals("yes")){
                                    Intent nextIntent = new Intent(App.getContext(), WebViewActivity.class);
                                    // NEW_TASK lets the activity start from a context that is not
                                    // an Activity.
                                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    nextIntent.putExtra("url",weblink);
                                    nextIntent.putExtra("name",weblinkName);
                                    App.getContext().startActivity(nextIntent);
                                }else{
                                    // The network check comes first, and without a connection only
                                    // the nointernet message is shown.
                                    if (InternetAvailability.isNetworkAvailable()) {
                                        Thread thr = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only links starting with "http" are handed to
                                                // ACTION_VIEW, and null or other links do nothing.
                                                if (weblink != null && weblink.startsWith("http")) {
                                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    App.getContext().startActivity(myIntent);
                                                }
                                            }
                                        });
                                        thr.start();
                                    } else {
                                        MenuActivity.setCrouton(AppService.nointernet, "error");
                                    }
                                }
                            }
                        });

                        holder.socialView.addView(imageView);

                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Count of rows in the backing list.
        return items.size();
    }

}
