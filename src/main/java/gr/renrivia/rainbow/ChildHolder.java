package gr.renrivia.rainbow;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder cached in a child row's tag so the row's children are looked up once.
 */
class ChildHolder {
	/**
	 * Package-private fields, set directly by the code that builds the row.
	 */
	TextView child_title;
	ImageView child_image;
}
