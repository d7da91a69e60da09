/*
 * Caches a group row's title and image views so a recycled row skips findViewById.
 */
package gr.renrivia.rainbow;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
	TextView group_title;
	ImageView group_image;
}
