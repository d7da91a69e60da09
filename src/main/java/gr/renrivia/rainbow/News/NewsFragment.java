/*
 * Downloads an RSS feed on a worker thread, parses each item's title, link and pubDate into a map,
 * and posts the list back to the main thread, where showItems either fills a ListView or shows a
 * crouton. The feed URL, display name and date flag travel through the fragment arguments that
 * newInstance writes and onCreate copies into fields, so those fields are set before onCreateView
 * starts the download. The inflated root is kept in a field because showItems runs later and looks
 * up the ListView in it. Tapping a row starts WebViewActivity with that item's link and title.
 */
package gr.renrivia.rainbow.News;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.WebView.WebViewActivity;
import gr.renrivia.rainbow.widgets.InternetAvailability;

import org.xmlpull.v1.XmlPullParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the RSS feed at a link and lists its items; a tap opens the item's link in
 * WebViewActivity.
 */
public class NewsFragment extends Fragment {

    /**
     * Log tag for the message written when the feed cannot be read.
     */
    private String TAG = "App";
    /**
     * Root view from onCreateView. The worker thread starts only after it is assigned, so
     * showItems always finds it set.
     */
    View view;
    /**
     * link is the feed URL, name is the toolbar subtitle, and enabledatetime turns on the date
     * line only when it equals "yes" exactly.
     */
    private String link, name, enabledatetime;

    /**
     * Stores link, name and enabledatetime under the keys that onCreate reads back.
     */
    public static NewsFragment newInstance(String link, String name, String enabledatetime, boolean showBack) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("name", name);
        args.putString("enabledatetime", enabledatetime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by newInstance, so the fragment must be created through it or
        // given a Bundle with the same keys.
        link = getArguments().getString("link");
        name = getArguments().getString("name");
        enabledatetime = getArguments().getString("enabledatetime");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, name);
        MenuActivity.hideFavoriteIcon(false);

        // Network access is not allowed on the main thread on Android, so the download and parse
        // run on a plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HashMap<String, String>> items = readFeed();
                // Views may only be touched on the main thread, so the result is handed back
                // through a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may leave before the download ends; once the fragment is
                        // detached, getActivity() is null, and the adapter and click intent built
                        // in showItems need it.
                        if (isAdded()) {
                            showItems(items);
                        }
                    }
                });
            }
        }).start();

        return view;
    }

    /**
     * The items of the feed as maps of title, link and pubDate; null when it cannot be read.
     */
    private ArrayList<HashMap<String, String>> readFeed() {
        // Filled with one map per item element. Maps hold only the keys that appeared, so a map
        // for an item without pubDate has no "pubDate" entry.
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(connection.getInputStream(), null);
            HashMap<String, String> item = null;
            // Channel-level title and link are skipped because item is null outside an item
            // element. For example,
            // <channel><title>Feed</title><item><title>A</title><link>u</link></item></channel>
            // yields one map {title=A, link=u}.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // getName() is null for text events, but each branch tests the event type before
                // calling tag.equals, so only start and end tags reach it.
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && tag.equals("item")) {
                    item = new HashMap<>();
                } else if (event == XmlPullParser.START_TAG && item != null
                        && (tag.equals("title") || tag.equals("link") || tag.equals("pubDate"))) {
                    // nextText() consumes the element's text and its end tag, so the loop's next()
                    // continues after the element. A repeated title in the same item overwrites
                    // the earlier one.
                    item.put(tag, parser.nextText());
                } else if (event == XmlPullParser.END_TAG && tag.equals("item")) {
                    items.add(item);
                    item = null;
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read " + link, e);
            return null;
        }
        return items;
    }

    private void showItems(final ArrayList<HashMap<String, String>> items) {
        if (items == null || items.size() == 0) {
            // The crouton tells two cases apart: the network is up but there are no items (or the
            // feed failed), or the device is offline.
            MenuActivity.setCrouton(InternetAvailability.isNetworkAvailable() ? AppService.noitems : AppService.nointernet, "error");
            return;
        }
        // Putting the literal first makes a null flag read as false instead of throwing.
        final boolean showDate = "yes".equals(enabledatetime);
        ListView lv = view.findViewById(R.id.listView);
        // Only the "title" and "pubDate" keys are bound to the row's two TextViews; "link" stays
        // in the map for the click handler.
        lv.setAdapter(new SimpleAdapter(getActivity(), items, R.layout.news_row,
                new String[]{"title", "pubDate"}, new int[]{R.id.title, R.id.date}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView binds the text; the styling below is reapplied on every call
                // because recycled rows keep whatever styling was set on them before.
                // Color.parseColor throws if an AppService colour string is malformed.
                View row = super.getView(position, convertView, parent);
                row.setBackgroundColor(Color.parseColor(AppService.listbackground));
                TextView title = row.findViewById(R.id.title);
                title.setTypeface(App.font_bold);
                title.setTextColor(Color.parseColor(AppService.listtitle));
                TextView date = row.findViewById(R.id.date);
                date.setTypeface(App.font_light);
                date.setTextColor(Color.parseColor(AppService.listtitle));
                date.setVisibility(showDate ? View.VISIBLE : View.GONE);
                return row;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // position indexes the same list given to the adapter, so the link and title
                // belong to the tapped row.
                intent.putExtra("url", items.get(position).get("link"));
                intent.putExtra("name", items.get(position).get("title"));
                startActivity(intent);
            }
        });
    }
}
