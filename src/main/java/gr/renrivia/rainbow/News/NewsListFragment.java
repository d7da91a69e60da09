/*
 * Lists the news entries from the shared AppService.rssList whose "parent" equals the category id
 * given in the arguments, using GViewsListAdapter in a ListView. Tapping a row checks whether any
 * rssList entry has that row's "catid" as its parent. If one does, another NewsListFragment opens
 * for that subcategory; if none does, a NewsFragment opens the entry's link. Both screens replace
 * the content frame and go on the back stack, so Back returns here. The arguments must be set
 * before onCreate, as newInstance does, so the filter in onCreateView has an id to match.
 */
package gr.renrivia.rainbow.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.GeneralViews.GViewsListAdapter;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListFragment extends Fragment {

    private String TAG = "App";
    View view;
    /**
     * newInstance and onCreate share these keys, and the click handler writes the same literal
     * strings "catid" and "name".
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "name";

    private String categoryid;
    private String categoryname;
    ArrayList<HashMap<String, String>> list;

    public static NewsListFragment newInstance(String catid, String name) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, catid);
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }
    public NewsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments categoryid stays null, so the parent filter below keeps no entry.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_news_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
        MenuActivity.hideFavoriteIcon(false);


        String blurredbackground = AppService.blurredbackground;
        final ArrayList<HashMap<String, String>> rssList = AppService.rssList;
        // The list is rebuilt on every onCreateView and kept in a field, so the click handler
        // indexes the same rows the adapter shows.
        list = new ArrayList<HashMap<String, String>>();
        for(int i = 0; i < rssList.size(); i++) {
            // For example, categoryid "5" keeps only the entries whose "parent" is "5", in rssList
            // order.
            if(rssList.get(i).get("parent").equals(categoryid)) {
                list.add(rssList.get(i));
            }
        }

        ListView lv = view.findViewById(R.id.listView);
        final GViewsListAdapter adapter = new GViewsListAdapter(App.getContext(), R.layout.news_list_row, list, blurredbackground);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position counts rows of the filtered list, not of rssList.
                String clickedID = list.get(position).get("catid");

                boolean is_category_clicked = false;
                // The loop scans all of rssList without stopping, and a single child is enough to
                // treat the row as a category.
                for(int i = 0; i < rssList.size(); i++) {
                    if(clickedID.equals(rssList.get(i).get("parent"))) {
                        is_category_clicked = true;
                    }
                }

                if(is_category_clicked) {
                    //Listview category
                    NewsListFragment fragment_newslist = new NewsListFragment();
                    // These keys match RESPONSECATID and RESPONSENAME, so onCreate of the new
                    // instance reads them as if newInstance had set them.
                    Bundle bundle = new Bundle();
                    bundle.putString("catid",  list.get(position).get("catid"));
                    bundle.putString("name",  list.get(position).get("name"));
                    fragment_newslist.setArguments(bundle);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment_newslist).addToBackStack(null).commit();
                } else {
                    //Listview single entry
                    NewsFragment fragment_news = NewsFragment.newInstance(list.get(position).get("link"), list.get(position).get("name"), list.get(position).get("enabledatetime") ,false);
                    // The entry's link, name and enabledatetime are passed on, with false as the
                    // last argument.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment_news).addToBackStack(null).commit();
                }
            }
        });


        return view;
    }





}
