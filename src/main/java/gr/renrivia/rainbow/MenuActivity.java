/*
 * Hosts the side menu and the content area of the main screen. onCreate builds the menu from
 * AppService.getMenu and wires group and child taps to openEntry. On a fresh start it opens the
 * pushed entry or the first one. openEntry maps an entry's layoutview either to a content
 * fragment, which replaces the content after the back stack is cleared, or to a web page activity.
 * The static activity and fm fields point at the current instance, so fragments and the player can
 * set the title, the favorite icon, messages and the now-playing view without a reference of their
 * own.
 */
package gr.renrivia.rainbow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import gr.renrivia.rainbow.Authors.AuthorsListFragment;
import gr.renrivia.rainbow.Galleries.PhotoGalleryListFragment;
import gr.renrivia.rainbow.GeneralViews.GViewsCalendarFragment;
import gr.renrivia.rainbow.News.NewsFragment;
import gr.renrivia.rainbow.News.NewsListFragment;
import gr.renrivia.rainbow.Pricelist.PricelistListFragment;
import gr.renrivia.rainbow.Stations.Player.PlayerFragment;
import gr.renrivia.rainbow.WebView.WebViewActivity;
import gr.renrivia.rainbow.db.AuthorsCategoriesDM;
import gr.renrivia.rainbow.db.CategoriesDM;
import gr.renrivia.rainbow.db.GalleriesCategoriesDM;
import gr.renrivia.rainbow.db.PricelistCategoriesDM;
import gr.renrivia.rainbow.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The main screen: a toolbar, the side menu and the content of the entry that is open. The
 * screens reach the one that is showing through its static members.
 */
public class MenuActivity extends AppCompatActivity {

    static String TAG = "App";
    /**
     * Manager of the most recently created instance; replaced in each onCreate.
     */
    public static FragmentManager fm;
    /**
     * Set in onCreate and cleared in onDestroy only if it is still this instance, so an older
     * instance that ends after a newer one starts does not clear it.
     */
    private static MenuActivity activity;
    private Toolbar toolbar;
    private View favorite, nowPlaying;
    private DrawerLayout drawer;
    private List<GroupItem> menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        activity = this;
        fm = getSupportFragmentManager();
        toolbar = findViewById(R.id.toolbar);
        favorite = findViewById(R.id.favorite);
        nowPlaying = findViewById(R.id.now_playing);
        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_menu, R.string.close_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Boolean.TRUE.equals treats a null status, meaning no stream yet, as not playing.
        showNowPlaying(Boolean.TRUE.equals(AppService.getPlayerStatus()));

        // Kept in a field because the click handlers look entries up by position in this same
        // list.
        menu = AppService.getMenu();
        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setData(menu);
        AnimatedExpandableListView listView = findViewById(R.id.menu_list);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                GroupItem group = menu.get(groupPosition);
                // Returning false lets the list expand or collapse a group that has children; a
                // leaf group is opened instead and the click is consumed.
                if (!group.items.isEmpty()) {
                    return false;
                }
                openEntry(group.groupLayoutview, group.groupTitle, group.groupLink, group.groupRssLink, group.groupCategoryId, group.groupEnableDatetime);
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ChildItem child = menu.get(groupPosition).items.get(childPosition);
                openEntry(child.childLayoutview, child.childTitle, child.childLink, child.childRssLink, child.childCategoryId, child.childEnableDatetime);
                return true;
            }
        });

        // Skipped on re-creation, when the fragment manager restores the open content; an empty
        // menu has no entry to open.
        if (savedInstanceState == null && !menu.isEmpty()) {
            openStartEntry(getIntent().getStringExtra("fcm_id"));
            String adv = getIntent().getStringExtra("adv");
            // A non-empty "adv" URL opens in a web page on top of the start entry.
            if (adv != null && adv.length() > 0) {
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", adv).putExtra("name", AppService.applicationname));
            }
        }
    }

    /**
     * Opens the entry whose id is the push's id, else the first entry.
     */
    private void openStartEntry(String id) {
        // Groups are searched in order, each before its own children, and the first matching id
        // wins.
        for (GroupItem group : menu) {
            if (group.groupItemId.equals(id)) {
                openEntry(group.groupLayoutview, group.groupTitle, group.groupLink, group.groupRssLink, group.groupCategoryId, group.groupEnableDatetime);
                return;
            }
            for (ChildItem child : group.items) {
                if (child.childItemId.equals(id)) {
                    openEntry(child.childLayoutview, child.childTitle, child.childLink, child.childRssLink, child.childCategoryId, child.childEnableDatetime);
                    return;
                }
            }
        }
        // When nothing matches, including a null id on a normal launch, this falls back to the
        // first group, or to its first child when it has children. The caller guarantees the menu
        // is not empty.
        GroupItem first = menu.get(0);
        if (first.items.isEmpty()) {
            openEntry(first.groupLayoutview, first.groupTitle, first.groupLink, first.groupRssLink, first.groupCategoryId, first.groupEnableDatetime);
        } else {
            ChildItem child = first.items.get(0);
            openEntry(child.childLayoutview, child.childTitle, child.childLink, child.childRssLink, child.childCategoryId, child.childEnableDatetime);
        }
    }

    private void openEntry(String layoutview, String title, String link, String rssLink, String categoryId, String enableDatetime) {
        Fragment fragment = null;
        // String.valueOf turns a null layoutview into "null", which matches no case, so such an
        // entry only closes the drawer.
        switch (String.valueOf(layoutview)) {
            case "news":
                fragment = NewsListFragment.newInstance(categoryId, title);
                break;
            case "rss":
                fragment = NewsFragment.newInstance(rssLink, title, enableDatetime, true);
                break;
            case "authors":
                fragment = AuthorsListFragment.newInstance("0", categoryId, title, categories(new AuthorsCategoriesDM(this), categoryId), false);
                break;
            case "galleries":
                fragment = PhotoGalleryListFragment.newInstance(categoryId, title, categories(new GalleriesCategoriesDM(this), categoryId));
                break;
            case "pricelist":
                fragment = PricelistListFragment.newInstance(categoryId, title, categories(new PricelistCategoriesDM(this), categoryId));
                break;
            case "calendar":
                fragment = GViewsCalendarFragment.newInstance(categoryId, title);
                break;
            case "player":
                fragment = PlayerFragment.newInstance(link, title);
                break;
            case "weblink":
                // A weblink leaves fragment null, so the content behind the web page stays as it
                // was.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", link).putExtra("name", title));
                break;
        }
        if (fragment != null) {
            // Clears the whole back stack so that Back does not step through earlier entries.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        drawer.closeDrawers();
    }

    private ArrayList<HashMap<String, String>> categories(CategoriesDM datasource, String categoryId) {
        // Each call opens its own datasource and closes it after one query for the stored
        // language.
        datasource.open();
        ArrayList<HashMap<String, String>> list = datasource.getInfo(AppService.getLanguageSelection(), categoryId);
        datasource.close();
        return list;
    }

    /**
     * Both this and hideFavoriteIcon use activity without a null check, so callers must run while
     * a MenuActivity exists.
     */
    public static void setTitleToolBar(String title, String subtitle) {
        activity.toolbar.setTitle(title);
        activity.toolbar.setSubtitle(subtitle);
    }

    public static void hideFavoriteIcon(boolean hide) {
        activity.favorite.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a message under the toolbar: type "error" as an alert, any other as information.
     */
    public static void setCrouton(String message, String type) {
        // Shown inside the crouton_frame of the current instance.
        Crouton.makeText(activity, message, "error".equals(type) ? Style.ALERT : Style.INFO, R.id.crouton_frame).show();
    }

    public static void showNowPlaying(boolean show) {
        // The null check matters because the player's prepared callback can run when no menu
        // screen exists.
        if (activity != null) {
            activity.nowPlaying.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void closeActivity() {
        // Does nothing when no instance is open.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
