/*
 * Shows one level of pricelist categories, which arrive as a serialized list in the arguments,
 * using PricelistListAdapter. Tapping a row asks PricelistCategoriesDM for the child categories of
 * that row's "catid" in the current language. If there are any, another PricelistListFragment
 * opens with them. If there are none, a PricelistFragment opens with the items of that category.
 * Each step replaces the content frame and is added to the back stack, so Back walks up the
 * levels.
 */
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
    private String TAG = "App";
    View view;
    ArrayList<HashMap<String, String>> categoriesList;
    String categoryId;
    String categoryName;

    /**
     * The data goes into a Bundle, so a subcategory's instance leaves the parent's list on the back
     * stack as it was, and it survives recreation.
     */
    public static PricelistListFragment newInstance(String id, String name, ArrayList<HashMap<String, String>> list) {
        PricelistListFragment fragment = new PricelistListFragment();
        Bundle args = new Bundle();
        // ArrayList and HashMap are both Serializable, so the whole list fits in the Bundle under
        // "list".
        args.putSerializable("list", list);
        args.putString("categoryId", id);
        args.putString("categoryName", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked and depends on "list" having been stored by newInstance. Without
        // arguments, getArguments() is null.
        categoriesList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_pricelist_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        PricelistListAdapter adapter = new PricelistListAdapter(categoriesList, new PricelistItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // The data source is opened for each tap and closed before navigating, so no
                // connection stays open while the next screen is shown.
                PricelistCategoriesDM datasource = new PricelistCategoriesDM(App.getContext());
                datasource.open();
                ArrayList<HashMap<String, String>> list = datasource.getInfo(AppService.getLanguageSelection(), categoriesList.get(position).get("catid"));
                datasource.close();
                // For example, if catid "4" has two child rows, a new list opens with those two
                // rows. A null or empty result means "4" is a leaf, so its items open instead.
                if(list != null && list.size() > 0) {
                    PricelistListFragment fragment = PricelistListFragment.newInstance(categoriesList.get(position).get("catid"), categoriesList.get(position).get("name"), list);
                    // The new level replaces the current one and goes on the back stack, so Back
                    // restores this level's list from its own arguments.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                } else {
                    PricelistFragment fragment = PricelistFragment.newInstance(categoriesList.get(position).get("catid"), categoriesList.get(position).get("name"));
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                }

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }


}
