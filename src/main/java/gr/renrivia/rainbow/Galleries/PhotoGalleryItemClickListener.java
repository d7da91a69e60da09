package gr.renrivia.rainbow.Galleries;

import android.view.View;

/**
 * Callback the gallery adapters use to report a row tap with the row's adapter position.
 */
public interface PhotoGalleryItemClickListener {
    public void onItemClick(View view, int position);
}
