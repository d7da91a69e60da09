/*
 * Shows one level of gallery categories and drills down when a row is tapped. The tapped
 * category's id is looked up in the local database for the current language. If it has
 * subcategories, a new instance of this fragment is pushed for them. Otherwise, the app-wide
 * gallery list is searched for items tagged with that id. One match opens its content directly,
 * several open a PhotoGalleryListItemsFragment, and none does nothing. Arguments go into the
 * Bundle in newInstance and are read back in onCreate, so the fragment should be created only
 * through newInstance.
 */
package gr.renrivia.rainbow.Galleries;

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
import gr.renrivia.rainbow.WebView.WebViewDataFragment;
import gr.renrivia.rainbow.db.GalleriesCategoriesDM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PhotoGalleryListFragment extends Fragment {

    View view;
    private String TAG = "App";
    /**
     * Each map is one category row with at least "catid" and "name"; list indices match adapter
     * positions, so a tapped position indexes straight into it.
     */
    ArrayList<HashMap<String, String>> photogalleryList;
    String categoryId;
    String categoryName;

    /**
     * Arguments are kept in a Bundle, so every instance keeps its own list, id and name.
     */
    public static PhotoGalleryListFragment newInstance(String catId, String catName, ArrayList<HashMap<String, String>> list) {
        PhotoGalleryListFragment fragment = new PhotoGalleryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putString("categoryId", catId);
        args.putString("categoryName", catName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled by newInstance; a fragment built any other way gets null
        // here and fails on this line.
        photogalleryList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryId = getArguments().getString("categoryId");
        categoryName = getArguments().getString("categoryName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photogallery_list, container, false);
        // The shared toolbar is retitled on each view creation, so coming back through the back
        // stack restores this category's name.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        PhotoGalleryListAdapter adapter = new PhotoGalleryListAdapter(photogalleryList, new PhotoGalleryItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The database is opened, queried for the tapped category's subcategories, and
                // closed before any navigation starts.
                GalleriesCategoriesDM itemsDM = new GalleriesCategoriesDM(App.getContext());
                itemsDM.open();
                ArrayList<HashMap<String, String>> list = itemsDM.getInfo(AppService.getLanguageSelection(), photogalleryList.get(position).get("catid"));
                itemsDM.close();
                // A null or empty result means a leaf category, so the code falls through to
                // matching gallery items by category id.
                if(list != null && list.size() > 0) {
                    PhotoGalleryListFragment fragment = PhotoGalleryListFragment.newInstance(photogalleryList.get(position).get("catid"), photogalleryList.get(position).get("name"), list);
                    // Added to the back stack, so Back returns to the parent category list.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                } else {
                    ArrayList<HashMap<String, String>> items = AppService.galleryList;
                    ArrayList<HashMap<String, String>> matchingItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // Items with an empty "catid" string belong to no category and are
                        // skipped.
                        if(items.get(i).get("catid").length() > 0) {
                            // "catid" is a comma-separated list matched by whole tokens. For
                            // example, "3,12,40" matches a tapped id "12" but not "1". "3, 12"
                            // splits into "3" and " 12", so it would not match "12" either.
                            if(Arrays.asList(items.get(i).get("catid").split(",")).contains(photogalleryList.get(position).get("catid"))) {
                                matchingItems.add(items.get(i));
                            }
                        }
                    }
                    // Exactly one match skips the item list and opens the content itself: "image"
                    // goes to the photo gallery view and any other type to the web view.
                    if(matchingItems.size() == 1) {

                        String type = matchingItems.get(0).get("type");
                        String content = matchingItems.get(0).get("content");
                        String title = matchingItems.get(0).get("title");
                        String description = matchingItems.get(0).get("shortdescription");
                        WebViewDataFragment fragment;
                        PhotoGalleryFragment photogalleryFragment;
                        if(type.equals("image")) {
                            photogalleryFragment = PhotoGalleryFragment.newInstance(content, title, description);
                            // These two replaces are not added to the back stack, unlike the other
                            // branches, so Back does not return to this list from here.
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, photogalleryFragment).commit();
                        } else {
                            fragment = WebViewDataFragment.newInstance(content, title, description);
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
                        }
                    } else {
                        // Only more than one match shows the item list; zero matches leave the
                        // screen unchanged.
                        if(matchingItems.size() > 1) {
                            PhotoGalleryListItemsFragment fragment = PhotoGalleryListItemsFragment.newInstance(categoryName, matchingItems);
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        }
                    }
                }
            }
        });

        // Row count changes do not resize the RecyclerView itself, which lets it skip relayout of
        // its own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
