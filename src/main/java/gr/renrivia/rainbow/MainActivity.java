/*
 * Decides the first screen after startup. A worker thread downloads the content when a network is
 * available, then loads the stored content into AppService either way, so content from an earlier
 * download serves when offline. route then runs on the UI thread. It picks out-of-service, the
 * startup image, the interstitial or the menu, in that order, and forwards the push extras to
 * whichever screen opens.
 */
package gr.renrivia.rainbow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.renrivia.rainbow.widgets.InternetAvailability;

/**
 * The launcher, also opened by a push notification: refreshes the content from the server when
 * online, then opens the screen the application's settings call for, passing the push on.
 */
public class MainActivity extends AppCompatActivity {

    static String TAG = "App";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Network and database work stay off the main thread. The download's result is not
        // checked, because getMenu reads whatever is stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (InternetAvailability.isNetworkAvailable()) {
                    AppService.downloadApplication();
                }
                AppService.getMenu();
                // route starts activities and changes views, so it runs back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        route();
                    }
                });
            }
        }).start();
    }

    private void route() {
        // Empty only when no application row is stored; the activity then stays open showing the
        // message.
        if (AppService.application.isEmpty()) {
            ((TextView) findViewById(R.id.message)).setText(R.string.no_content);
            return;
        }
        Intent next;
        String startupImage = AppService.application.get("startupimage");
        if ("outofservice".equals(AppService.application.get("status"))) {
            next = new Intent(this, OutOfServiceActivity.class);
            next.putExtra("title", AppService.application.get("outofservicetitle"));
            next.putExtra("admob", AppService.application.get("admob"));
        } else if (startupImage != null && startupImage.length() > 0) {
            next = new Intent(this, SplashScreenActivity.class);
            next.putExtra("imagelink", startupImage);
            next.putExtra("clickurl", AppService.application.get("startuplink"));
            next.putExtra("id", AppService.application.get("startupid"));
        } else if (AppService.interstitial.length() > 0 && !AppService.interstitialdidshown) {
            next = new Intent(this, InterstitialActivity.class);
            next.putExtra("pubid", AppService.interstitial);
        } else {
            next = new Intent(this, MenuActivity.class);
        }
        // These extras come from the push that launched this activity and are null on a normal
        // launch.
        next.putExtra("fcm_id", getIntent().getStringExtra("id"));
        next.putExtra("fcm_application_id", getIntent().getStringExtra("application_id"));
        next.putExtra("fcm_click_action", getIntent().getStringExtra("click_action"));
        startActivity(next);
        // Finished so that Back from the next screen does not return here.
        finish();
    }
}
