/*
 * Shows a splash image for up to five seconds, then opens MenuActivity with the push extras it was
 * launched with. The background color is read from the ThemeStyleDM store, and the image comes
 * from the imagelink extra. A timer thread polls every 100 ms. If a clickurl extra exists, tapping
 * the image marks the ad as clicked and ends the wait, and the menu also receives the link and id.
 * onDestroy clears _active, which stops the loop and keeps the thread from opening the menu.
 */
package gr.renrivia.rainbow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.db.ThemeStyleDM;

public class SplashScreenActivity extends Activity {

    /** Volatile: written on the UI thread and read by the timer thread. */
    protected volatile boolean _active = true;
    /**
     * The longest wait in ms; a tap on the image sets it to 0, so the loop leaves at its next
     * check within about 100 ms.
     */
    protected volatile int _splashTime = 5000;
    String TAG = "App";
    String startUpAdv = "";
    String startUpAdvLink = "";
    String id = "";
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";
    ImageView myImageView;
    /**
     * Static, so only the latest instance's value is kept.
     */
    static boolean advClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_splash_screen);

        if (getIntent() != null) {
            startUpAdv = getIntent().getStringExtra("imagelink");
            startUpAdvLink = getIntent().getStringExtra("clickurl");
            id = getIntent().getStringExtra("id");
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        myImageView = findViewById(R.id.splashImage);
        RelativeLayout rl = findViewById(R.id.rl);

        // The store is opened just long enough to read the color and is closed before the color is
        // parsed.
        ThemeStyleDM tsdm = new ThemeStyleDM(this);
        tsdm.open();
        String colorCode = tsdm.getInterstitialColor();
        tsdm.close();

        rl.setBackgroundColor(Color.parseColor(colorCode));

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();

        // A null or empty imagelink shows the transparent placeholder; resetViewBeforeLoading
        // clears the view first.
        imageLoader.displayImage(startUpAdv, myImageView, options);

        // Reset on every creation, since the static value would otherwise carry a click over from
        // an earlier splash.
        advClicked = false;

        myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only when a link exists; otherwise the splash runs its full time.
                if (startUpAdvLink != null && startUpAdvLink.length() > 0) {
                    advClicked = true;
                    _splashTime = 0;
                }

            }
        });

        Thread splashTread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    // Counts sleeps of 100 ms each, so with 5000 ms and no tap it ends after 50 of
                    // them.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            // Time is not counted once the screen is gone, and the loop exits on
                            // its next check anyway.
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {

                } finally {
                    // Runs in finally so the menu opens even if the sleep is interrupted, unless
                    // this screen was destroyed (recreated, say) in the meantime.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!_active) {
                                return;
                            }

                            Intent i = new Intent(SplashScreenActivity.this, MenuActivity.class);
                            // adv and adv_id are sent only after a tap, while the fcm extras are
                            // always sent.
                            if (advClicked) {
                                i.putExtra("adv", startUpAdvLink);
                                i.putExtra("adv_id", id);
                            }
                            i.putExtra("fcm_id", fcm_id);
                            i.putExtra("fcm_application_id", fcm_application_id);
                            i.putExtra("fcm_click_action", fcm_click_action);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            }
        };
        splashTread.start();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Ends the wait of this instance's timer thread, which then opens nothing.
     */
    @Override
    public void onDestroy() {
        _active = false;
        super.onDestroy();
    }

}
