/*
 * Tests city search in LocationActivity against the stub: a found city sets MainActivity's static
 * name and coordinates, finishes with RESULT_OK and joins the search history kept in preferences,
 * while an empty or unknown name only shows a toast. History is compared as city names joined with
 * semicolons, read either from preferences or from the history list's adapter.
 */
package com.weather.radar.forecast.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.models.HistoryData;
import com.weather.radar.forecast.ui.activityes.LocationActivity;
import com.weather.radar.forecast.ui.activityes.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    LocationActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServices();
        // Every static starts as "-", so an untouched place reads "---" when the three are joined.
        MainActivity.currentLat = MainActivity.currentLongi = MainActivity.cityName = "-";
        activity = Robolectric.setupActivity(LocationActivity.class);
    }

    private void search(String city) {
        ((EditText) activity.findViewById(R.id.et_city)).setText(city);
        activity.findViewById(R.id.btn_search).performClick();
    }

    private String history(ArrayList<?> list) {
        StringBuilder s = new StringBuilder();
        // Each entry becomes its name plus ';', so three cities give "London;Paris;Tokyo;" and an
        // empty list gives "".
        for (Object h : list) s.append(((HistoryData) h).cityName).append(';');
        return s.toString();
    }

    private String stored() {
        return history(PreferenceHelper.GetHistoryData(PreferenceHelper.getFromUserDefaults(activity, "history_data")));
    }

    private String shown(ListView list) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i));
        return history(items);
    }

    @Test
    public void searchedCityBecomesThePlaceAndHistory() {
        search("paris");
        // The search answer arrives in the background, and the activity finishes once it is
        // applied.
        TestSupport.waitFor("finish", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Paris", MainActivity.cityName);
        assertEquals("48.8566", MainActivity.currentLat);
        assertEquals("2.3522", MainActivity.currentLongi);
        assertEquals("Paris;", stored());
        // A new activity reads the saved history into its list.
        activity = Robolectric.setupActivity(LocationActivity.class);
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals("Paris;", shown(list));
        list.performItemClick(null, 0, 0);
        TestSupport.waitFor("finish again", activity::isFinishing);
        // Picking a history row finishes again without adding Paris a second time.
        assertEquals("Paris;", stored());
    }

    @Test
    public void emptyOrUnknownCityChangesNothing() {
        search(" ");
        // A blank name is rejected at once, before any request.
        assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
        search("Atlantis");
        TestSupport.waitFor("toast", () -> "city not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("---", MainActivity.cityName + MainActivity.currentLat + MainActivity.currentLongi);
        // History was never written, so the stored value is still empty.
        assertEquals("", PreferenceHelper.getFromUserDefaults(activity, "history_data"));
    }

    @Test
    public void deleteIconRemovesHistoryRow() {
        PreferenceHelper.SaveHistoryData(activity, new ArrayList<>(Arrays.asList(new HistoryData("London"), new HistoryData("Paris"), new HistoryData("Tokyo"))));
        activity = Robolectric.setupActivity(LocationActivity.class);
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals("London;Paris;Tokyo;", shown(list));
        // Row 1's delete icon removes Paris from both the list and the stored history.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delate).performClick();
        assertEquals("London;Tokyo;", shown(list));
        assertEquals("London;Tokyo;", stored());
    }
}
