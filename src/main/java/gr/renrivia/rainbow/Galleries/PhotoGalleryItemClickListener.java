package gr.renrivia.rainbow.Galleries;

import gr.renrivia.rainbow.Pricelist.PricelistItemClickListener;

/**
 * Callback the gallery adapters use to report a row tap with the row's adapter position.
 */
public interface PhotoGalleryItemClickListener extends PricelistItemClickListener {
}
