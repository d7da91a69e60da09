/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package gr.renrivia.rainbow.Authors;

import android.view.View;

public interface AuthorsItemClickListener {
    public void onItemClick(View v, int position);
}
