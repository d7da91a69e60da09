/*
 * Shows a single-selection calendar from one year before now to one year ahead, highlighting the
 * days on which the category's items have events. Each item's events field is a JSON object of day
 * strings, and each string is combined with the item's start time and parsed into a Date. A
 * highlighted day that is tapped is queried again from the database. One result opens
 * GeneralViewsItemActivity, while several open a GeneralViewsFragment for that day.
 * Non-highlighted days do nothing.
 */
package gr.renrivia.rainbow.GeneralViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.timessquare.CalendarPickerView;

import gr.renrivia.rainbow.App;
import gr.renrivia.rainbow.AppService;
import gr.renrivia.rainbow.MenuActivity;
import gr.renrivia.rainbow.R;
import gr.renrivia.rainbow.db.GeneralViewsDM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GViewsCalendarFragment extends Fragment {


    View view;
    /**
     * Range bounds set in onCreateView before the event loop and read by isWithinRange; they must
     * be set before any call to it.
     */
    Date startDate;
    Date endDate;
    //parameter arguments
    static String TAG = "App";
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "catname";
    /**
     * This instance's arguments, read in onCreate.
     */
    String categoryid, categoryname;

    public static GViewsCalendarFragment newInstance(String categoryid, String categoryname) {
        GViewsCalendarFragment fragment = new GViewsCalendarFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, categoryid);
        args.putString(RESPONSENAME, categoryname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and are passed as null to the database queries.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //this method will setup your layout file
        view = inflater.inflate(R.layout.fragment_gviews_calendar, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
        MenuActivity.hideFavoriteIcon(false);

        GeneralViewsDM itemsDM = new GeneralViewsDM(App.getContext());
        itemsDM.open();
        String lang = AppService.getLanguageSelection();
        // An empty date is passed here, while the tap handler later passes a "dd-MM-yyyy" day
        // string for the same category.
        ArrayList<GeneralViewsItem> list = itemsDM.getGvInfo(lang, categoryid, "");
        itemsDM.close();

        Date today = new Date();
        Calendar calendarStartTime = Calendar.getInstance();
        calendarStartTime.setTime(today);
        // The start keeps the current time of day, so an event earlier in the day exactly one year
        // back falls outside the range.
        calendarStartTime.add(Calendar.YEAR, -1);
        startDate = calendarStartTime.getTime();

        Calendar calendarEndTime = Calendar.getInstance();
        calendarEndTime.setTime(today);
        calendarEndTime.add(Calendar.YEAR, 1);
        // The picker ends before this day, so the range ends at its midnight.
        calendarEndTime.set(Calendar.HOUR_OF_DAY, 0);
        calendarEndTime.set(Calendar.MINUTE, 0);
        calendarEndTime.set(Calendar.SECOND, 0);
        calendarEndTime.set(Calendar.MILLISECOND, 0);
        endDate = calendarEndTime.getTime();
        final ArrayList<Date> datesList = new ArrayList<>();
        for(int i=0;i<list.size();i++) {
            // The events field is a JSON object whose keys are "0", "1", ... and whose values are
            // day strings in "dd-MM-yyyy" form.
            String jSONEvents = list.get(i).getEvents();
            String hours = list.get(i).getEventStart();
            String endhours = list.get(i).getEventEnd();
            String actualDate = null;

            try {
                JSONObject json = new JSONObject(jSONEvents);

                // Keys are read as "0" up to length-1. A missing key throws JSONException, which
                // stops the rest of this item's days but not the other items.
                for (int x = 0; x < json.length(); x++) {
                    // The day and the item's start time are joined as "dd-MM-yyyy HH:mm"; an empty
                    // start time leaves too little text, so the parse below fails.
                    actualDate = json.getString(String.valueOf(x)) + " " + hours;
                    if (actualDate != null && actualDate.length() > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                        Date filterDate = null;
                        try {
                            // A string that does not fit the pattern throws ParseException; it is
                            // printed and that single day is skipped.
                            filterDate = dateFormat.parse(actualDate);
                            // Days outside the picker's bounds are dropped, since they could not
                            // be shown there anyway.
                            if(isWithinRange(filterDate)) {
                                datesList.add(filterDate);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final CalendarPickerView calendarPickerView = view.findViewById(R.id.calendar_view);
        // Built from the same two calendars that produced startDate and endDate, so highlighting
        // and the picker use identical bounds.
        calendarPickerView.init(calendarStartTime.getTime(), calendarEndTime.getTime(), Locale.getDefault())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(datesList)
                .withSelectedDate(today);

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                ArrayList<String> selectedDatesList = new ArrayList<>();
                // The comparison uses the day only, so an event at 09:00 matches a tap on that day
                // whatever time the picker's Date carries.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String stringDate  = sdf.format(date);
                for(int i=0;i<datesList.size();i++) {
                    String actualCalDate = sdf.format(datesList.get(i));
                    if(actualCalDate.equals(stringDate)) {
                        selectedDatesList.add(actualCalDate);
                    }
                }

                // Only highlighted days reach the database, so tapping an empty day costs no
                // query.
                if(selectedDatesList.size() > 0) {
                    final GeneralViewsDM itemsDM = new GeneralViewsDM(App.getContext());
                    itemsDM.open();
                    String language = AppService.getLanguageSelection();
                    ArrayList<GeneralViewsItem> selectedDateList = itemsDM.getGvInfo(language, categoryid, stringDate);
                    itemsDM.close();

                    if(selectedDateList!=null) {
                        if(selectedDateList.size() == 1) {
                            // The activity can be null if the fragment was detached before the tap
                            // is handled; then nothing opens.
                            if(getActivity()!=null) {
                                Intent intent = new Intent(getActivity(), GeneralViewsItemActivity.class);
                                intent.putExtra("list", selectedDateList.get(0));
                                intent.putExtra("categoryId", categoryid);
                                intent.putExtra("selected_date", stringDate);
                                startActivity(intent);
                            }
                        } else if (selectedDateList.size() > 1) {
                            // Several items on the same day are shown as a list filtered to that
                            // day and pushed onto the back stack.
                            GeneralViewsFragment fragment = GeneralViewsFragment.newInstance(categoryid, stringDate, categoryname, "");
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                        }
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });


        return view;
    }

    /**
     * Start is inclusive and end is exclusive. For example, an event at the exact start instant is
     * kept, while one at endDate's midnight is dropped.
     */
    boolean isWithinRange(Date testDate) {
        // Start inclusive, end exclusive, in milliseconds.
        return testDate.getTime() >= startDate.getTime() && testDate.getTime() < endDate.getTime();
    }
}
