/*
 * Slides one child view of each page, found by id, against the swipe to give a parallax effect,
 * and shrinks pages that are not centred when a border is set.
 */
package gr.renrivia.rainbow;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private int id;
    private float speed = 0.2F;
    private int border = 0;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    @Override
    public void transformPage(View view, float position) {
        View parallaxView = view.findViewById(id);
        if (view == null) {
            Log.w("ParallaxPager", "There is no view");
        }

        if (parallaxView != null && position > -1 && position < 1) {
            // Only pages within one page width of the centre move; a 1000 px wide child at
            // position 0.5 with speed 0.2 shifts by -100 px.
            parallaxView.setTranslationX(-(parallaxView.getWidth() * position * speed));
            // With a border of 40 and a 1000 px page, scale is 0.96; the default border of 0 keeps
            // it at 1.
            float scale = (float) (view.getWidth() - border) / view.getWidth();
            if (position == 0) {
                view.setScaleX(1);
                view.setScaleY(1);
            } else {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
