package gr.renrivia.rainbow.Galleries;

import gr.renrivia.rainbow.Pricelist.PricelistListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gallery category rows (name, image): the price list's category adapter, whose rows are the same.
 */
public class PhotoGalleryListAdapter extends PricelistListAdapter {

    /**
     * Typed to the gallery listener; the superclass accepts any PricelistItemClickListener.
     */
    public PhotoGalleryListAdapter(ArrayList<HashMap<String, String>> data, PhotoGalleryItemClickListener listener) {
        super(data, listener);
    }
}
