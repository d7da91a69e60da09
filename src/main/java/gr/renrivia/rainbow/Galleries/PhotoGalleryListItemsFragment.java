/*
 * Lists the gallery items handed to it and opens whichever one is tapped. The item list and
 * category name are put into the Bundle by newInstance and read back in onCreate. The click
 * handler decides by the item's "type": "image" opens a PhotoGalleryFragment and anything else
 * opens a WebViewDataFragment. Both are pushed onto the back stack so Back returns here.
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

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGalleryListItemsFragment extends Fragment {

    View view;
    String TAG = "App";
    ArrayList<HashMap<String, String>> listItems;
    String categoryName;

    /**
     * Arguments live in a Bundle, so each instance keeps what it was given, also when recreated.
     */
    public static PhotoGalleryListItemsFragment newInstance(String catName, ArrayList<HashMap<String, String>> list) {
        PhotoGalleryListItemsFragment fragment = new PhotoGalleryListItemsFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putString("categoryName", catName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each map needs "title" and "image" for the row and "type", "content", "title" and
        // "shortdescription" for opening; indices match adapter positions.
        listItems = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("list");
        categoryName = getArguments().getString("categoryName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo_gallery_list_items, container, false);
        // The toolbar is retitled with the parent category's name each time the view is created,
        // including after Back.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        PhotoGalleryListItemsAdapter adapter = new PhotoGalleryListItemsAdapter(listItems, new PhotoGalleryItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped position indexes into the same list the adapter binds, so the map
                // read here is the row that was shown.
                String type = listItems.get(position).get("type");
                String content = listItems.get(position).get("content");
                String title = listItems.get(position).get("title");
                String description = listItems.get(position).get("shortdescription");
                WebViewDataFragment fragment;
                PhotoGalleryFragment photogalleryFragment;
                // Only the exact string "image" selects the photo viewer; every other type value
                // goes to the web view with the same three arguments.
                if(type.equals("image")) {
                    photogalleryFragment = PhotoGalleryFragment.newInstance(content, title, description);
                    // addToBackStack keeps this list under the opened item, so Back returns to it.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, photogalleryFragment).addToBackStack(null).commit();
                } else {
                    fragment = WebViewDataFragment.newInstance(content, title, description);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                }
            }
        });

        // The row list is laid out vertically with a LinearLayoutManager and wired to the adapter
        // after the listener is set up.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);
        return view;

    }
}
