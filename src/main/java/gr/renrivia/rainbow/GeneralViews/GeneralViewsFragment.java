/*
 * Lists the events of one category on one day and opens a tapped event in
 * GeneralViewsItemActivity. newInstance stores the category, day and title as arguments.
 * onCreateView loads the matching items once, for the stored language, through GeneralViewsDM, and
 * binds them to an adapter that reuses the news list layouts. The same list backs both the adapter
 * and the click handler, so a row position maps straight to an item.
 */
package gr.renrivia.rainbow.GeneralViews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.db.GeneralViewsDM;

import java.util.ArrayList;

/**
 * Lists a category's events on one day; a tap opens the event.
 */
public class GeneralViewsFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSEDATE = "date";
    private static final String RESPONSENAME = "name";

    public static GeneralViewsFragment newInstance(String categoryId, String date, String name, String blurredBackground) {
        GeneralViewsFragment fragment = new GeneralViewsFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, categoryId);
        args.putString(RESPONSEDATE, date);
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        final String categoryId = getArguments().getString(RESPONSECATID);
        final String date = getArguments().getString(RESPONSEDATE);
        MenuActivity.setTitleToolBar(AppService.applicationname, getArguments().getString(RESPONSENAME));
        MenuActivity.hideFavoriteIcon(false);

        // Opened only around the single query; the items are read on the main thread while the
        // view is made.
        GeneralViewsDM itemsDM = new GeneralViewsDM(App.getContext());
        itemsDM.open();
        // Language, category and day together select the rows.
        final ArrayList<GeneralViewsItem> list = itemsDM.getGvInfo(AppService.getLanguageSelection(), categoryId, date);
        itemsDM.close();

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_news)
                .showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ListView lv = view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<GeneralViewsItem>(inflater.getContext(), R.layout.news_list_row, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one; the colors and typeface are set
                // on every bind, so new and recycled rows look the same.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.news_list_row, parent, false);
                // listbackground and listtitle must be color strings that Color.parseColor
                // accepts.
                row.setBackgroundColor(Color.parseColor(AppService.listbackground));
                TextView title = row.findViewById(R.id.title);
                title.setTypeface(App.font_bold);
                title.setTextColor(Color.parseColor(AppService.listtitle));
                title.setText(list.get(position).getTitle());
                imageLoader.displayImage(list.get(position).getImage(), (ImageView) row.findViewById(R.id.image), options);
                return row;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), GeneralViewsItemActivity.class);
                // The whole item travels as a Serializable extra; the activity reads it back under
                // "list" and shows selected_date beside the event's times.
                intent.putExtra("list", list.get(position));
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("selected_date", date);
                startActivity(intent);
            }
        });
        return view;
    }
}
