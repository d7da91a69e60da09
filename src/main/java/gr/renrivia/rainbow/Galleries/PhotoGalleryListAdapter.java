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

/**
 * Binds gallery category rows (name, image) and forwards row taps to a PhotoGalleryItemClickListener.
 */
public class PhotoGalleryListAdapter extends RecyclerView.Adapter<PhotoGalleryListAdapter.ViewHolder> {

    private ArrayList<HashMap<String, String>> items;
    PhotoGalleryItemClickListener listener;

    public PhotoGalleryListAdapter(ArrayList<HashMap<String, String>> data, PhotoGalleryItemClickListener listener) {
        this.items = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HashMap<String, String> currentitem = items.get(position);
        viewHolder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        viewHolder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        viewHolder.titleView.setTypeface(App.font_bold);
        viewHolder.titleView.setText(currentitem.get("name"));
        viewHolder.imageLoader.displayImage(currentitem.get("image"), viewHolder.imageView, viewHolder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public ViewHolder(View row) {
            super(row);
            titleView = (TextView) row.findViewById(R.id.titleView);
            headerLt = (LinearLayout) row.findViewById(R.id.headerLt);
            imageView = (ImageView) row.findViewById(R.id.imageView);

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
    }
}
