/*
 * Opens the horoscope screen from drawer position 4 and checks that its description follows the
 * sign list and the day spinner, each time against the text the stub service returns for that sign
 * and day.
 */
package com.weather.radar.forecast.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.HoroscopeModel;
import com.weather.radar.forecast.ui.activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    /**
     * Description view, set before shows() uses it for its context and polling.
     */
    TextView tv;

    @Test
    public void showsChosenSignForChosenDay() {
        TestSupport.startServices();
        MainActivity a = TestSupport.openFromDrawer(4);
        tv = a.findViewById(R.id.tv_discription);
        assertTrue(shows("aries", "today").startsWith("Aries"));
        RecyclerView rv = a.findViewById(R.id.list_horoscope_list);
        // The third row of the sign list selects gemini.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        shows("gemini", "today");
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        shows("gemini", "tomorrow");
    }

    private String shows(String sign, String day) {
        FileOperation f = new FileOperation(tv.getContext());
        f.UploadModuleInitializeGET("http://theastrologer-api.herokuapp.com/api/horoscope/" + sign + "/" + day);
        String want = new Gson().fromJson(f.finish(), HoroscopeModel.class).getHoroscope();
        // Waits up to ten seconds for the view to show the stub's answer, then returns it.
        TestSupport.waitFor(sign + " " + day, () -> want.equals(tv.getText().toString()));
        return want;
    }
}
