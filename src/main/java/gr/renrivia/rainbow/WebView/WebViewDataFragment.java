/*
 * Returns a WebView built in code as the fragment's whole view and loads the "content" argument
 * into it as UTF-8 HTML, with the "title" argument shown in the toolbar. Relative links and images
 * in the HTML resolve against AppService.getAppDomain().
 */
package gr.renrivia.rainbow.WebView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;

/**
 * Shows HTML content in a WebView, with its title in the toolbar.
 */
public class WebViewDataFragment extends Fragment {

    /**
     * Stores content and title under the keys onCreateView reads back.
     */
    public static WebViewDataFragment newInstance(String content, String title, String description) {
        WebViewDataFragment fragment = new WebViewDataFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuActivity.setTitleToolBar(AppService.applicationname, getArguments().getString("title"));
        WebView webView = new WebView(getActivity());
        // The base URL lets relative paths in stored HTML load from the app's domain; the history
        // URL is null.
        webView.loadDataWithBaseURL(AppService.getAppDomain(), getArguments().getString("content"), "text/html", "UTF-8", null);
        return webView;
    }
}
