/*
 * Binds each pricelist item map (the keys "title", "subtitle", "price" and "image") to a
 * pricelist_row view in a RecyclerView. onCreateViewHolder inflates a row and wraps it in a
 * ViewHolder, which caches the views and the image options. onBindViewHolder fills the holder for
 * one position. Colours come from AppService and fonts from App, and they are applied again on
 * every bind. Images load through the Universal Image Loader singleton, with the no_news drawable
 * as the placeholder.
 */
package gr.renrivia.rainbow.Pricelist;

import android.graphics.Color;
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
import gr.renrivia.rainbow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PricelistAdapter extends RecyclerView.Adapter<PricelistAdapter.ViewHolder> {

    private String TAG = "App";
    /**
     * The list is stored as it is passed in. If it changes, the adapter must be notified before
     * RecyclerView asks for positions that are now out of range.
     */
    private ArrayList<HashMap<String, String>> items;

    public PricelistAdapter(ArrayList<HashMap<String, String>> data) {
        this.items = data;
    }

    // Create new views
    @Override
    public PricelistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricelist_row,parent,false);

        // create ViewHolder
        PricelistAdapter.ViewHolder viewHolder = new PricelistAdapter.ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PricelistAdapter.ViewHolder viewHolder, int position) {
        // The position runs from 0 to getItemCount() - 1.
        HashMap<String, String> currentitem = items.get(position);
        // Color.parseColor needs a colour string such as "#FF0000". It throws
        // IllegalArgumentException on anything it cannot parse, so a bad value in AppService fails
        // every bind.
        viewHolder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        viewHolder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.priceView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.titleView.setTypeface(App.font_bold);
        viewHolder.subtitleView.setTypeface(App.font_light);
        viewHolder.priceView.setTypeface(App.font_light);
        // The sizes are in sp, and they are set on every bind because holders are reused across
        // rows.
        viewHolder.titleView.setTextSize(18);
        viewHolder.subtitleView.setTextSize(16);
        viewHolder.priceView.setTextSize(16);

        viewHolder.titleView.setText(currentitem.get("title"));
        viewHolder.subtitleView.setText(currentitem.get("subtitle"));
        viewHolder.priceView.setText(currentitem.get("price"));

        // A null or empty "image" shows the empty-URI drawable. resetViewBeforeLoading clears the
        // picture a reused holder showed for its last row.
        viewHolder.imageLoader.displayImage(currentitem.get("image"), viewHolder.imageView, viewHolder.options);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return items.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView priceView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ViewHolder(View row) {
            super(row);

            titleView = row.findViewById(R.id.titleView);
            subtitleView = row.findViewById(R.id.subtitleView);
            priceView = row.findViewById(R.id.priceView);
            headerLt = row.findViewById(R.id.headerLt);
            imageView = row.findViewById(R.id.imageView);

            // Every holder gets the same singleton. Universal Image Loader keeps the first
            // configuration and ignores later init calls, so repeating init for each holder does
            // not reset it.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // no_news is shown while loading, for an empty URI and on failure. Results are cached
            // in memory and on disk, and EXIF orientation is applied.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
    }


}
