/*
 * Robolectric tests of the Events calendar (GViewsCalendarFragment) over generalviews rows that
 * each test writes itself. Setup empties the table so only the test's events exist; event()
 * inserts a row in category 40, language "en", with dates relative to today. The helpers cell(),
 * find() and highlighted() locate a day's cell in the picker and read its highlight state. The
 * tests check highlighting, that a day with one event opens GeneralViewsItemActivity, that a day
 * with two events lists them in GeneralViewsFragment, that malformed dates or times are neither
 * highlighted nor opened, and that an event a year ahead does not stop the calendar opening.
 */
package gr.renrivia.rainbow.GeneralViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthView;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.Sample;
import gr.renrivia.rainbow.db.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GViewsCalendarTest {

    MenuActivity menu;
    /**
     * Opens the same database file the app reads, so inserted rows appear in the calendar; closed
     * after each test.
     */
    DBHelper db;

    @Before
    public void start() throws Exception {
        menu = Sample.menu();
        db = new DBHelper(App.getContext());
        // Clears the sample events so highlights and list counts depend only on rows the test
        // inserts.
        db.getWritableDatabase().delete("generalviews", null, null);
    }

    @After
    public void close() {
        db.close();
    }

    /** Stores an event of the "Events" category. */
    void event(String title, String events, String start) {
        // events holds a JSON object of index to "dd-MM-yyyy" strings. GeneralViewsDM matches a
        // date with LIKE on the quoted date, so the quotes around each date are needed for a
        // match.
        ContentValues v = new ContentValues();
        v.put("catid", "40");
        v.put("language", "en");
        v.put("title", title);
        v.put("description", "<p>About " + title + "</p>");
        v.put("events", events);
        v.put("eventstart", start);
        // A fixed end time, which appears after the start time in the item's date line.
        v.put("eventend", "22:00");
        db.getWritableDatabase().insert("generalviews", null, v);
    }

    /**
     * Calendar.add rolls over month and year ends, so day(1) on the last day of a month is the 1st
     * of the next month.
     */
    static Date day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c.getTime();
    }

    /**
     * Uses the default locale so month names match the calendar's header text compared in find().
     */
    static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /**
     * The same "dd-MM-yyyy" form that is stored in events and shown on the item screen.
     */
    static String text(Date d) {
        return format("dd-MM-yyyy", d);
    }

    void openEvents() {
        Sample.open(menu, "Events");
        Sample.waitFor(() -> Sample.current() instanceof GViewsCalendarFragment);
    }

    /** The calendar's cell of that day, scrolled into view. */
    CalendarCellView cell(Date d) {
        CalendarPickerView calendar = Sample.current().getView().findViewById(R.id.calendar_view);
        // Scrolls the picker to the date's month; month rows are laid out later, so the cell is
        // searched for repeatedly until found.
        calendar.scrollToDate(d);
        // One-element array so the lambda can hand the found cell back, since locals captured by a
        // lambda must be effectively final.
        CalendarCellView[] found = new CalendarCellView[1];
        Sample.waitFor(() -> (found[0] = find(calendar, d)) != null);
        return found[0];
    }

    /**
     * Depth-first search of the view tree. A MonthView whose title differs from the date's "MMMM
     * yyyy" is skipped whole, so the same day number in another month never matches. Within a
     * cell, isCurrentMonth excludes the adjacent months' days padding the grid; for the 3rd, only
     * that month's own cell reading "3" is returned.
     */
    static CalendarCellView find(View v, Date d) {
        if (v instanceof MonthView && !format("MMMM yyyy", d).contentEquals(
                ((TextView) v.findViewById(com.squareup.timessquare.R.id.title)).getText())) {
            return null;
        }
        if (v instanceof CalendarCellView) {
            CalendarCellView c = (CalendarCellView) v;
            return c.isCurrentMonth() && format("d", d).contentEquals(c.getDayOfMonthTextView().getText()) ? c : null;
        }
        // The instanceof test in the loop condition makes leaf views run zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CalendarCellView c = find(((ViewGroup) v).getChildAt(i), d);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * A cell counts as highlighted when its drawable state holds the picker library's
     * highlighted-state attribute.
     */
    static boolean highlighted(CalendarCellView cell) {
        for (int state : cell.getDrawableState()) {
            if (state == com.squareup.timessquare.R.attr.tsquare_state_highlighted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks that the intent targets GeneralViewsItemActivity and returns the item passed as the
     * Serializable extra "list".
     */
    static GeneralViewsItem opened(Intent intent) {
        assertEquals(GeneralViewsItemActivity.class.getName(), intent.getComponent().getClassName());
        return (GeneralViewsItem) intent.getSerializableExtra("list");
    }

    @Test
    public void eventDay_isHighlighted_andOpensItsEvent() {
        // Only tomorrow has an event, so day(3) must stay unhighlighted.
        event("Concert", "{\"0\":\"" + text(day(1)) + "\"}", "20:00");
        openEvents();
        assertTrue(highlighted(cell(day(1))));
        assertFalse(highlighted(cell(day(3))));

        // A day with one event opens that event directly instead of a list.
        cell(day(1)).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("Concert", opened(intent).getTitle());
        GeneralViewsItemActivity item = Robolectric.buildActivity(GeneralViewsItemActivity.class, intent).setup().get();
        assertEquals("Concert", ((TextView) item.findViewById(R.id.title)).getText().toString());
        // The item's date line is the tapped date, then the start and end times: "dd-MM-yyyy,
        // 20:00 - 22:00".
        assertEquals(text(day(1)) + ", 20:00 - 22:00", ((TextView) item.findViewById(R.id.date)).getText().toString());
        // The HTML description is shown as text; trim drops whitespace that the HTML rendering may
        // add.
        assertEquals("About Concert", ((TextView) item.findViewById(R.id.description)).getText().toString().trim());
    }

    @Test
    public void dayWithTwoEvents_listsThem_andATapOpensOne() {
        event("Concert", "{\"0\":\"" + text(day(2)) + "\"}", "20:00");
        // Fair has two dates, one of them day(2), so day(2) holds Concert and Fair; Talk on day(4)
        // must not appear.
        event("Fair", "{\"0\":\"" + text(day(5)) + "\",\"1\":\"" + text(day(2)) + "\"}", "10:00");
        event("Talk", "{\"0\":\"" + text(day(4)) + "\"}", "18:00");
        openEvents();
        cell(day(2)).performClick();
        Sample.waitFor(() -> Sample.current() instanceof GeneralViewsFragment);

        ListView list = Sample.current().getView().findViewById(R.id.listView);
        // Waits for both the adapter count and the laid-out children, because getChildAt needs
        // rows that are actually laid out.
        Sample.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
        // The list is expected to show Fair as its second row.
        assertEquals("Fair", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Fair", opened(shadowOf(menu).getNextStartedActivity()).getTitle());
    }

    @Test
    public void unparsableDates_areNotHighlighted_andTheCalendarStillShows() {
        // Broken lacks the closing brace of its JSON and Later has "soon" as its start time;
        // neither day may be highlighted, while the valid Concert on day(3) still is.
        event("Broken", "{\"0\":\"" + text(day(1)) + "\"", "20:00");
        event("Later", "{\"0\":\"" + text(day(2)) + "\"}", "soon");
        event("Concert", "{\"0\":\"" + text(day(3)) + "\"}", "20:00");
        openEvents();
        assertFalse(highlighted(cell(day(1))));
        assertFalse(highlighted(cell(day(2))));
        assertTrue(highlighted(cell(day(3))));

        cell(day(2)).performClick();
        Sample.waitFor(() -> true);
        // Tapping the day with the malformed time must start no activity and leave the calendar
        // showing.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(Sample.current() instanceof GViewsCalendarFragment);
    }

    @Test
    public void eventOneYearAhead_pastThePickersLastDay_stillOpensTheCalendar() {
        // The test passes as long as opening the calendar completes with this far-off event
        // stored.
        Calendar yearAhead = Calendar.getInstance();
        yearAhead.add(Calendar.YEAR, 1);
        event("Far", "{\"0\":\"" + text(yearAhead.getTime()) + "\"}", "00:00");
        openEvents();
    }
}
