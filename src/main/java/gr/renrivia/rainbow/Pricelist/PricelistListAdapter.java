/*
 * Binds pricelist category maps (the keys "name" and "image") to pricelist_list_row views and
 * passes row taps to the PricelistItemClickListener given to the constructor. onCreateViewHolder
 * builds the holder and attaches the click handler. onBindViewHolder applies the AppService
 * colours, the bold font, the title and the image for one position. The image setup is the same as
 * in PricelistAdapter: a singleton loader with the no_news drawable as the placeholder.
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

public class PricelistListAdapter extends RecyclerView.Adapter<PricelistListAdapter.ViewHolder> {

    private String TAG = "App";
    private ArrayList<HashMap<String, String>> items;
    /**
     * Every row click goes through this listener, so it must be set before any row is tapped.
     */
    PricelistItemClickListener listener;

    public PricelistListAdapter(ArrayList<HashMap<String, String>> data, PricelistItemClickListener Listener) {
        this.items = data;
        listener = Listener;
    }

    // Create new views
    @Override
    public PricelistListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricelist_list_row,parent,false);

        // The row click is forwarded to the listener with the holder's adapter position
        final ViewHolder mViewHolder = new ViewHolder(row);
        // A View keeps only one click listener, so this one replaces the one the ViewHolder
        // constructor set. This one is the handler that runs.
        row.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition() gives RecyclerView.NO_POSITION (-1) when the holder
                        // is no longer bound, and that value reaches the listener unchanged.
                        listener.onItemClick(v,mViewHolder.getAdapterPosition());
                    }
                }
        );


        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(PricelistListAdapter.ViewHolder viewHolder, int position) {
        HashMap<String, String> currentitem = items.get(position);
        // Color.parseColor throws on a string it cannot parse, which would fail every bind.
        viewHolder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        viewHolder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.titleView.setTypeface(App.font_bold);
        // Category rows read "name", whereas the item rows in PricelistAdapter read "title".
        viewHolder.titleView.setText(currentitem.get("name"));
        viewHolder.imageLoader.displayImage(currentitem.get("image"), viewHolder.imageView, viewHolder.options);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private String TAG;

        public ViewHolder(View row) {
            super(row);
            // The listener set in onCreateViewHolder replaces this one.
            row.setOnClickListener(this);
            titleView = row.findViewById(R.id.titleView);
            headerLt = row.findViewById(R.id.headerLt);
            imageView = row.findViewById(R.id.imageView);

            // The singleton keeps its first configuration, and later init calls are ignored.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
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

        @Override
        public void onClick(View v) {

        }
    }


}
