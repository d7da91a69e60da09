/*
 * Shows one level of a category tree and lets the user step down into it. The rows arrive as a
 * serialized argument and are drawn by AuthorsListAdapter. A tap asks AuthorsCategoriesDM for
 * sub-categories of the tapped row's "catid" in the current language. If any exist, a new
 * AuthorsListFragment with those rows replaces this one; otherwise an AuthorsFragment shows the
 * entries of that category. Each step goes on the back stack, so Back returns to the level above.
 */
package gr.renrivia.rainbow.Authors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.db.AuthorsCategoriesDM;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorsListFragment extends Fragment {

    private String TAG = "App";
    View view;

    /**
     * Each instance's own state, from its arguments, so earlier fragments on the back stack keep
     * their list when their views are recreated.
     */
    String categoryId, categoryName, categoryParentId;
    Boolean categoryShowBack;
    ArrayList<HashMap<String, String>> authorsList;
    /**
     * catid becomes this level's categoryId, which is passed to the next level down as its
     * parentId.
     */
    public static AuthorsListFragment newInstance(String parentId, String catid, String theCategoryName,  ArrayList<HashMap<String,String>> theAuthorsList, boolean showBack) {
        AuthorsListFragment f = new AuthorsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("authorsList", theAuthorsList);
        args.putString("categoryId", catid);
        args.putString("categoryName", theCategoryName);
        args.putString("categoryParentId", parentId);
        args.putBoolean("categoryShowBack", showBack);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because newInstance stores an ArrayList of HashMaps under this key.
        authorsList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("authorsList");
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
        categoryParentId = getArguments().getString("categoryParentId");
        categoryShowBack = getArguments().getBoolean("categoryShowBack");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_authors_list, container, false);
        // The toolbar shows the app name with this level's category name.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        AuthorsListAdapter adapter = new AuthorsListAdapter(authorsList, new AuthorsItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The database helper is opened for a single query and closed again, and the
                // returned list is used after closing.
                AuthorsCategoriesDM tempCategories = new AuthorsCategoriesDM(App.getContext());
                tempCategories.open();
                String language =  AppService.getLanguageSelection();
                ArrayList<HashMap<String, String>> h =  tempCategories.getInfo(language, authorsList.get(position).get("catid"));
                tempCategories.close();

                // For example, tapping a row with catid "4" whose query returns two rows pushes a
                // new list of those two rows, with this categoryId as parent and showBack true. A
                // null or empty result pushes AuthorsFragment for "4" instead.
                if (h != null && h.size() > 0) {
                    Fragment fragment = AuthorsListFragment.newInstance(categoryId, authorsList.get(position).get("catid"), authorsList.get(position).get("name"), h, true);
                    FragmentTransaction transaction = MenuActivity.fm.beginTransaction();
                    // replace takes this fragment out of content_frame, and addToBackStack lets
                    // Back restore it, with its view rebuilt from its own arguments.
                    transaction.replace(R.id.content_frame, fragment).addToBackStack(null).commit();

                } else {
                    Fragment fragment = AuthorsFragment.newInstance(authorsList.get(position).get("catid"), authorsList.get(position).get("name"));
                    FragmentTransaction transaction = MenuActivity.fm.beginTransaction();
                    transaction.replace(R.id.content_frame, fragment).addToBackStack(null).commit();

                }

            }
        });
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        LinearLayout backBtn = view.findViewById(R.id.backBtn);
        // The back button is hidden at every level.
        backBtn.setVisibility(View.GONE);

        return  view;
    }
}
