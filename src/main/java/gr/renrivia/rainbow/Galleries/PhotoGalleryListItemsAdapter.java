/*
 * Binds gallery item maps into RecyclerView rows that show a title and an image loaded from the
 * item's "image" URL. Taps are passed to the PhotoGalleryItemClickListener given at construction,
 * together with the row's adapter position. Row and title colours come from app-wide colour
 * strings, which are parsed on every bind.
 */
package gr.renrivia.rainbow.Galleries;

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

public class PhotoGalleryListItemsAdapter extends RecyclerView.Adapter<PhotoGalleryListItemsAdapter.ViewHolder> {

    private String TAG = "App";
    /**
     * Held by reference and indexed by position; getItemCount and onBindViewHolder both read from
     * it.
     */
    private ArrayList<HashMap<String, String>> items;
    PhotoGalleryItemClickListener listener;

    public PhotoGalleryListItemsAdapter(ArrayList<HashMap<String, String>> items, PhotoGalleryItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Caches the row's views together with an image loader and display options. Options use the
     * no_news drawable while loading, for an empty URI and on failure. They skip memory and disk
     * caching and clear the view before each load, so a recycled row never shows the previous
     * item's picture.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private LinearLayout headerLt;
        private String TAG;
        private ImageView imageView;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            titleView = view.findViewById(R.id.titleView);
            headerLt = view.findViewById(R.id.headerLt);
            imageView = view.findViewById(R.id.imageView);
            imageLoader = ImageLoader.getInstance();
            // init runs for every holder created, on the single shared ImageLoader instance.
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }


        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public PhotoGalleryListItemsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // A View keeps only one click listener, so this replaces the one the holder registered on
        // itself; taps reach the adapter's listener and not ViewHolder.onClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at creation, because holders are reused
                // for different rows; it can be RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoGalleryListItemsAdapter.ViewHolder holder, int position) {
        HashMap<String, String> item = items.get(position);
        //SET TEXT AND TEXT COLOR
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.titleView.setText(item.get("title"));
        // The URL is used as stored, without adding the app domain.
        holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
