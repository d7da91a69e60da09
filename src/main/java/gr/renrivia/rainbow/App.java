package gr.renrivia.rainbow;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application: gives the code its context and the two typefaces the lists use.
 */
public class App extends Application {

    private static Context context;
    public static Typeface font_bold;
    public static Typeface font_light;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for the static getContext, which returns null until this runs; both typefaces are
        // also null until then.
        context = getApplicationContext();
        font_bold = Typeface.DEFAULT_BOLD;
        font_light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Context getContext() {
        return context;
    }
}
