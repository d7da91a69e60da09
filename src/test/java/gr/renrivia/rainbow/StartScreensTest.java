/*
 * Covers the screens the start flow can pass through before the menu: the splash, the interstitial
 * ad and out-of-service. The tests that expect the menu load the sample content with Sample.load
 * and build the screen with the push extras. menuOpenedBy then waits for the next started activity
 * and checks three things: that it is MenuActivity, that fcm_id and fcm_click_action were passed
 * on, and that the start screen is finishing. The interstitial tests set AppService's static
 * interstitial fields before building the activity, because those fields choose the path the
 * screen takes.
 */
package gr.renrivia.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Push extras that the start screens are expected to hand on to the menu. Tests that add
     * extras copy this intent first, so the shared instance stays as it is.
     */
    private static final Intent PUSH = new Intent().putExtra("fcm_id", "21").putExtra("fcm_click_action", "OPEN");

    private static Intent menuOpenedBy(Activity activity) {
        // peek leaves the intent queued, so the get that follows returns the same one.
        Sample.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("fcm_id"));
        assertEquals("OPEN", next.getStringExtra("fcm_click_action"));
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void splashTapOpensTheMenuWithTheLink() throws Exception {
        Sample.load();
        // imagelink, clickurl and id are the splash's own extras. The menu intent is expected to
        // carry clickurl as "adv" and id as "adv_id".
        Intent intent = new Intent(PUSH).putExtra("imagelink", "http://localhost:8080/images/photo1.png")
                .putExtra("clickurl", "http://localhost:8080/page.html").putExtra("id", "7");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // The splash's root layout is expected to have a #203040 background.
        assertEquals(Color.parseColor("#203040"), ((ColorDrawable) splash.findViewById(R.id.rl).getBackground()).getColor());

        splash.findViewById(R.id.splashImage).performClick();
        Intent menu = menuOpenedBy(splash);
        assertEquals("http://localhost:8080/page.html", menu.getStringExtra("adv"));
        assertEquals("7", menu.getStringExtra("adv_id"));
    }

    @Test
    public void splashRecreatedDuringTheWait_opensTheMenuOnce() throws Exception {
        Sample.load();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, PUSH).setup();
        // Recreating during the wait replaces the first instance. Exactly one menu intent is
        // expected, and after another 500 ms and an idle, nothing further may be started.
        splash.recreate();
        menuOpenedBy(splash.get());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsTheAdThenTheMenu() throws Exception {
        Sample.load();
        AppService.interstitial = "ca-app-pub-1";
        AppService.interstitialdidshown = false;
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, PUSH).setup().get();
        // After setup the loading wheel is expected to be invisible, though still taking its place
        // in the layout.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.wheel).getVisibility());
        menuOpenedBy(ad);
        // Once the flag is set, StartTest expects the next launch to skip the ad and go straight
        // to the menu.
        assertTrue(AppService.interstitialdidshown);
    }

    @Test
    public void interstitialThatFailsToShowInTheBackground_opensTheMenu() throws Exception {
        Sample.load();
        AppService.interstitial = "ca-app-pub-1";
        // Through the shadow ActivityManager, this process is reported as cached, that is in the
        // background. The screen is still expected to move on to the menu.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(App.getContext().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        menuOpenedBy(Robolectric.buildActivity(InterstitialActivity.class, PUSH).setup().get());
    }

    @Test
    public void interstitialThatFailsToLoadOpensTheMenuAtOnce() throws Exception {
        Sample.load();
        AppService.interstitial = "not-an-ad-unit";
        AppService.interstitialdidshown = false;
        // Only create() runs here: with an id the test expects to fail to load, the menu intent
        // should already be started in onCreate.
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, PUSH).create().get();
        assertEquals(MenuActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppService.interstitialdidshown);
    }

    private static OutOfServiceActivity outOfService(String admob) throws Exception {
        Sample.load();
        // The title extra holds HTML markup; the screen is expected to render it, so the TextView
        // shows "Back soon" without the tags.
        Intent intent = new Intent().putExtra("title", "<b>Back soon</b>").putExtra("admob", admob);
        return Robolectric.buildActivity(OutOfServiceActivity.class, intent).setup().get();
    }

    @Test
    public void outOfServiceShowsTheTitleAndTheBanner() throws Exception {
        OutOfServiceActivity activity = outOfService("ca-app-pub-2");
        TextView title = activity.findViewById(R.id.title);
        assertEquals("Back soon", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        ViewGroup slot = activity.findViewById(R.id.admob_layout);
        // A non-empty admob id puts an AdView into admob_layout, while an empty one hides the slot
        // (next test).
        assertTrue(slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void outOfServiceWithoutAdmobHidesTheBannerSlot() throws Exception {
        OutOfServiceActivity activity = outOfService("");
        assertEquals(View.GONE, activity.findViewById(R.id.admob_layout).getVisibility());
    }
}
