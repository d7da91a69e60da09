/*
 * Shows the entries from AppService.authorsList that belong to one category, with AuthorsAdapter
 * drawing the rows. newInstance stores the category id and name as arguments, and onCreate reads
 * them back. onCreateView then filters the shared list, sets the toolbar title and fills the
 * RecyclerView. Create it through newInstance, because onCreate expects the arguments to be
 * present.
 */
package gr.renrivia.rainbow.Authors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class AuthorsFragment extends Fragment {

    private String TAG = "App";
    View view;

    /**
     * The arguments are kept in a Bundle, so they are this instance's own and survive recreation.
     */
    String categoryId, categoryName;
    public static AuthorsFragment newInstance(String theId, String theName) {
        AuthorsFragment f = new AuthorsFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", theId);
        args.putString("categoryName", theName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_authors, container, false);
        // The toolbar shows the app name with this category's name.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> authorsList = AppService.authorsList;

        // Each entry's "categoryid" is a comma-separated list that is split and matched whole. For
        // example, "2,15" includes category "15" but not "1" or "5". Matches keep their order from
        // authorsList.
        for (int i=0; i<authorsList.size(); i++) {
            String authorCategories = authorsList.get(i).get("categoryid");
            List<String> categoryIds = Arrays.asList(authorCategories.split(","));

            if (categoryIds.contains(categoryId)) {
                list.add(authorsList.get(i));
            }
        }

        // With no matches the noitems error message is shown, and the empty adapter is still
        // attached.
        if (list.size() == 0) {
            MenuActivity.setCrouton(AppService.noitems, "error");
        }

        AuthorsAdapter adapter = new AuthorsAdapter(list);
        // Tells RecyclerView that changes to its content do not change its own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        LinearLayout backBtn = view.findViewById(R.id.backBtn);
        // The back button is hidden on this screen.
        backBtn.setVisibility(View.GONE);

        return  view;
    }
}
