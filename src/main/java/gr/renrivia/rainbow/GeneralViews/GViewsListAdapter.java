/*
 * Adapts category maps into ListView rows that show the "name" as a bold coloured title and an
 * image. A relative image path is prefixed with the app domain before loading. Rows are recycled
 * through a ViewHolder stored in the view's tag. On tablets, the image height is forced to 360dp.
 */
package gr.renrivia.rainbow.GeneralViews;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GViewsListAdapter extends ArrayAdapter<HashMap<String, String>> {

    private Context context;
    private int layoutResourceId;
    /**
     * Replaced in the constructor by the caller's list, which is also handed to ArrayAdapter, so
     * both read the same list.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    public ImageLoader imageLoader;
    DisplayImageOptions options;
    private String hasBlur;
    private boolean isTablet;

    public GViewsListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data, String blur) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.hasBlur = blur;
        // Read once from resources when the adapter is built; it decides whether getView forces
        // the image height.
        isTablet = App.getContext().getResources().getBoolean(R.bool.isTablet);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Unlike the gallery item adapter, images are cached in memory and on disk, so rows
        // scrolled back into view reload from cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_news)
                .showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its holder goes in the tag
        // so later calls skip findViewById.
        if (row == null) {
            holder = new ViewHolder();
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied to the row.
            row = inflater.inflate(layoutResourceId, null);
            holder.title = row.findViewById(R.id.title);
            holder.image = row.findViewById(R.id.image);
            holder.headerLt = row.findViewById(R.id.headerLt);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Set list's background color
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));

        HashMap<String, String> item = data.get(position);
        holder.title.setTypeface(App.font_bold);
        holder.title.setTextColor(Color.parseColor(AppService.listtitle));
        holder.title.setText(item.get("name"));
        String image = item.get("image");
        // Only non-empty paths are prefixed; a null or empty value reaches the loader as an empty
        // URI and shows no_news.
        if (image != null && image.length() > 0) {
            image = AppService.getAppDomain() + image;
        }

        if (isTablet) {
            int dps = 360;
            // The dp value is converted for the current screen density; for example, 360dp at
            // density 2.0 gives 720 pixels, and at 3.0 gives 1080.
            final float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, App.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) pixels);
            // New params are set on every bind for tablets. On other devices the image keeps the
            // height from the row layout.
            holder.image.setLayoutParams(params);
        }
        imageLoader.displayImage(image, holder.image, options);
        return row;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout headerLt;
    }
}
