/*
 * Carries one event row, read from a column-to-value map, from the events list to the detail
 * screen.
 */
package gr.renrivia.rainbow.GeneralViews;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One row of the generalviews table: an event with its dates and times.
 */
public class GeneralViewsItem implements Serializable {

    /**
     * All fields are plain strings, so the whole item serializes as an Intent extra.
     */
    private String title, description, image, events, eventstart, eventend;

    /**
     * A key missing from row leaves its field null.
     */
    public GeneralViewsItem(HashMap<String, String> row) {
        title = row.get("title");
        description = row.get("description");
        image = row.get("image");
        events = row.get("events");
        eventstart = row.get("eventstart");
        eventend = row.get("eventend");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getEvents() {
        return events;
    }

    public String getEventStart() {
        return eventstart;
    }

    public String getEventEnd() {
        return eventend;
    }
}
