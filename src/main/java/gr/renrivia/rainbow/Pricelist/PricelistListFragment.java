package gr.renrivia.rainbow.Pricelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.db.PricelistCategoriesDM;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PricelistListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PricelistListFragment extends Fragment {
    /**
     * Lists price list categories; a tap drills into subcategories when the database has any,
     * otherwise opens the item list.
     */
    private String TAG = "App";
    View view;
    /**
     * The list is static and shared by every instance, so newInstance for a subcategory replaces
     * the list seen by the parent fragment on the back stack.
     */
    static ArrayList<HashMap<String, String>> authorsList;
    static String categoryId;
    static String categoryName;

    /**
     * The data goes into static fields, not a Bundle, so it is lost if the process is recreated.
     */
    public static PricelistListFragment newInstance(String id, String name, ArrayList<HashMap<String, String>> list) {
        PricelistListFragment fragment = new PricelistListFragment();
        authorsList = list;
        categoryId = id;
        categoryName = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_pricelist_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        PricelistListAdapter adapter = new PricelistListAdapter(authorsList, new PricelistItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // The database is opened and closed on the UI thread for each tap.
                PricelistCategoriesDM datasource = new PricelistCategoriesDM(App.getContext());
                datasource.open();
                // The query uses the current language selection, so subcategories follow the
                // language chosen at tap time.
                ArrayList<HashMap<String, String>> list = datasource.getInfo(AppService.getLanguageSelection(), authorsList.get(position).get("catid"));
                datasource.close();
                // A null or empty result means there are no subcategories, so the tap opens the
                // leaf item list instead.
                if(list != null && list.size() > 0) {
                    PricelistListFragment bookListAdapter = PricelistListFragment.newInstance(authorsList.get(position).get("catid"), authorsList.get(position).get("name"), list);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, bookListAdapter).addToBackStack(null).commit();
                } else {
                    PricelistFragment bookListAdapter = PricelistFragment.newInstance(authorsList.get(position).get("catid"), authorsList.get(position).get("name"));
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, bookListAdapter).addToBackStack(null).commit();
                }

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }


}
