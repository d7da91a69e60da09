/*
 * Callback that PricelistListAdapter uses to hand a tapped row's view and adapter position to its
 * owner.
 */
package gr.renrivia.rainbow.Pricelist;

import android.view.View;

public interface PricelistItemClickListener {
    public void onItemClick(View view, int position);
}
