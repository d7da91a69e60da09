/*
 * Shows a list of rows, each with a name and an image, and reports taps to an
 * AuthorsItemClickListener supplied by the caller. Rows are colored from AppService settings, and
 * images load through the shared Universal Image Loader instance with the no_news drawable as
 * placeholder. The adapter takes no action on a tap itself, and the listener decides what happens.
 */
package gr.renrivia.rainbow.Authors;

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

public class AuthorsListAdapter extends RecyclerView.Adapter<AuthorsListAdapter.ViewHolder> {

    private String TAG = "App";
    private ArrayList<HashMap<String, String>> items;
    /**
     * Receives every row tap, so it must be non-null because the click handler calls it directly.
     */
    AuthorsItemClickListener listener;

    public AuthorsListAdapter(ArrayList<HashMap<String, String>> items, AuthorsItemClickListener theListener) {
        this.items = items;
        this.listener = theListener;
    }

    /**
     * The holder registers itself as the row's click listener, but onCreateViewHolder then sets
     * another listener on the same view. A View keeps only one click listener, so this holder's
     * onClick is not the one that runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        private String TAG;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = itemView.findViewById(R.id.titleView);
            headerLt = itemView.findViewById(R.id.headerLt);
            imageView = itemView.findViewById(R.id.imageView);

            // The singleton loader is initialised with a default configuration before this holder
            // loads any image.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            // The no_news drawable shows while loading, for a null or empty URI and on failure,
            // and both memory and disk caches are used.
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_list_row, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Forward row clicks to the listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it matches the row's
                // current place. It can be RecyclerView.NO_POSITION while the row is being
                // removed.
                listener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        HashMap<String, String> currentObject = items.get(position);

        // parseColor throws IllegalArgumentException if these settings are not valid color
        // strings.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);

        // Rows read the "name" and "image" keys, and a missing key gives null text or the
        // placeholder image.
        holder.titleView.setText(currentObject.get("name"));
        holder.imageLoader.displayImage(currentObject.get("image"), holder.imageView, holder.options);

    }

    @Override
    public int getItemCount() {
        // Count of rows in the backing list.
        return items.size();
    }

}
