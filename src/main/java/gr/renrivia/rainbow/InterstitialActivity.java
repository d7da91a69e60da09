/*
 * Shows a full-screen interstitial ad before the menu, then opens MenuActivity with the push
 * extras fcm_id, fcm_application_id and fcm_click_action it received. The ad unit comes from
 * AppService.interstitial, or from the pubid extra when that is empty. Without a network or an ad
 * unit it skips the ad and opens the menu at once. Otherwise it loads the ad, and every outcome of
 * loading or showing ends in the same hand-off and finishes this screen. The back button is
 * ignored throughout, so the flow ends only through one of those paths.
 */
package gr.renrivia.rainbow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.renrivia.rainbow.widgets.InternetAvailability;

public class InterstitialActivity extends AppCompatActivity {
    static String TAG = "App";
    FragmentManager fm;
    ProgressWheel wheel;
    /**
     * The three fcm fields are forwarded unchanged to MenuActivity; getStringExtra replaces the ""
     * defaults with null when an extra is absent.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";
    String pubid = "";
    /**
     * Set only once loading succeeds, and cleared when loading fails.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        wheel = findViewById(R.id.wheel);

        String interstitial = AppService.interstitial;
        Log.d(TAG,"Pubid: " +interstitial);

        if (getIntent() != null) {

            // The extra is consulted only when the shared value is empty, so
            // AppService.interstitial wins when both are set.
            if (interstitial.length() == 0){
                interstitial = getIntent().getStringExtra("pubid");
            }
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }


        // MobileAds.initialize is started without waiting for its callback; the load request goes
        // out straight after it.
        if (InternetAvailability.isNetworkAvailable() && interstitial != null  && interstitial.length() > 0 ){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            requestNewInterstitial(interstitial);
        }
        else {
            // Same hand-off as the ad callbacks, but AppService.interstitialdidshown is not set on
            // this path.
            Intent i = new Intent(InterstitialActivity.this, MenuActivity.class);
            i.putExtra("fcm_id", fcm_id);
            i.putExtra("fcm_application_id", fcm_application_id);
            i.putExtra("fcm_click_action", fcm_click_action);
            startActivity(i);
            finish();
        }
    }



    /**
     * Whether loading fails, showing fails or the ad is dismissed, each path opens the menu and
     * sets interstitialdidshown.
     */
    private void requestNewInterstitial(String pubid) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(InterstitialActivity.this,pubid, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        displayInterstitial();
                        // The progress wheel is hidden once an ad has loaded.
                        if (wheel != null){
                            wheel.setProgress(1);
                            wheel.setVisibility(View.INVISIBLE);
                        }
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent i = new Intent(InterstitialActivity.this,MenuActivity.class);
                                i.putExtra("fcm_id",fcm_id);
                                i.putExtra("fcm_application_id",fcm_application_id);
                                i.putExtra("fcm_click_action",fcm_click_action);
                                startActivity(i);
                                AppService.interstitialdidshown = true;
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // A show failure is treated as a dismissal, so the menu still
                                // opens.
                                onAdDismissedFullScreenContent();
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Clearing the reference makes displayInterstitial do nothing if it is
                        // called later.
                        mInterstitialAd = null;
                        Intent i = new Intent(InterstitialActivity.this,MenuActivity.class);
                        i.putExtra("fcm_id",fcm_id);
                        i.putExtra("fcm_application_id",fcm_application_id);
                        i.putExtra("fcm_click_action",fcm_click_action);
                        startActivity(i);
                        AppService.interstitialdidshown = true;
                        finish();
                    }

        });

    }

    public void displayInterstitial() {
        // If Interstitial Ads are loaded, then shows the Ads to the user.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * Left empty so Back cannot leave the screen while the ad loads or shows.
     */
    @Override
    public void onBackPressed(){

    }
}
