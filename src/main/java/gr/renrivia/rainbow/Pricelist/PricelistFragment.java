/*
 * Shows the items from the shared AppService.pricelistList that belong to the category given in
 * the arguments, using PricelistAdapter in a vertical RecyclerView. An item's "categoryid" holds a
 * comma-separated list of ids, and the item is kept when one of them equals the fragment's id.
 * When nothing matches, an error crouton appears and the list stays empty.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PricelistFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PricelistFragment extends Fragment {

    private String TAG = "App";
    View view;
    String categoryId;
    String categoryName;

    /**
     * The arguments go into a Bundle, so each instance keeps its own and gets them back when it is
     * recreated.
     */
    public static PricelistFragment newInstance(String id, String name) {
        PricelistFragment fragment = new PricelistFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", id);
        args.putString("categoryName", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; newInstance sets them.
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_pricelist, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        final ArrayList<HashMap<String, String>> list = AppService.pricelistList;

        ArrayList<HashMap<String, String>> selectedList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++) {
            // For example, "3,12" splits into "3" and "12". Id "12" matches and "1" does not,
            // because whole ids are compared. Spaces are not trimmed, so " 12" would not match
            // "12".
            List<String> categoryIds = Arrays.asList(list.get(i).get("categoryid").split(","));
            if(categoryIds.contains(categoryId)) {
                selectedList.add(list.get(i));
            }
        }
        // The empty adapter is still attached below, so the screen shows the message over an empty
        // list.
        if(selectedList.size() == 0) {
            MenuActivity.setCrouton(AppService.noitems, "error");
        }

        PricelistAdapter adapter = new PricelistAdapter(selectedList);
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);


        return view;

    }


}
