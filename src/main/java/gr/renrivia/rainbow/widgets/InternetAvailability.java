/*
 * Asks ConnectivityManager, through the application context from App, for the active network. The
 * answer is true only when a network exists and reports connected.
 */
package gr.renrivia.rainbow.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import gr.renrivia.rainbow.App;

/**
 * Tells whether the device has a connected network.
 */
public class InternetAvailability {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
