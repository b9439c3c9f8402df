/*
 * Drives the main screens and the chart activity against the stub web services with the device in
 * Tokyo, and compares them with the same data fetched straight from the stub. setUp starts the
 * services and resets the static unit flag and coordinates; startMain launches MainActivity and
 * waits for the Tokyo title, after which open switches screens through the drawer. Expected values
 * come from fetch for fresh answers, from cached for the current weather the app saves, and from
 * time for clock strings in GMT+09:00.
 */
package com.weather.radar.forecast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.DailyWeatherModels;
import com.weather.radar.forecast.models.HourlyWeatherModel;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.chats.NewChatviewActivity;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.ui.fragments.WindViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServices();
        app = RuntimeEnvironment.getApplication();
        // True selects Celsius: the hourly test expects " °C" while it holds and " °F" once it is
        // false; it is static, so each test resets it.
        HomeFragment.isCtype = true;
        // The coordinates the screens query and the device's last GPS fix both point at Tokyo, the
        // name startMain waits for.
        MainActivity.currentLat = "35.68";
        MainActivity.currentLongi = "139.65";
        TestSupport.placeDevice(35.68, 139.65);
    }

    void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("home", () -> "Tokyo".equals(MainActivity.tvTital.getText().toString()));
    }

    /**
     * Drawer positions used here: 1 hourly list, 2 sunrise and sunset, 3 wind; idling runs the
     * work the click queued before the new screen is read.
     */
    void open(int pos) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("hh:mm aa");
        f.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        return f.format(new Date(ms));
    }

    /**
     * path must end in ? or & because the Tokyo coordinates are appended, so
     * "forecast/daily?cnt=16&" becomes "forecast/daily?cnt=16&lat=35.68&lon=139.65".
     */
    static <T> T fetch(String path, Class<T> type) {
        FileOperation f = new FileOperation(RuntimeEnvironment.getApplication());
        f.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/" + path + "lat=35.68&lon=139.65");
        return new Gson().fromJson(f.finish(), type);
    }

    /**
     * Current-weather JSON the app stores under the key cureent_weather_json; tests write "" there
     * to clear it.
     */
    SingleWeatherModel cached() {
        return new Gson().fromJson(PreferenceHelper.getValue(app, "cureent_weather_json", ""), SingleWeatherModel.class);
    }

    /**
     * pos picks the chart: 0 hourly line, 1 daily line, 2 bars, while 3 matches none.
     */
    NewChatviewActivity chart(int pos) {
        return Robolectric.buildActivity(NewChatviewActivity.class, new Intent(app, NewChatviewActivity.class).putExtra("pos", pos)).setup().get();
    }

    /**
     * Row 0 is the cached current weather stamped with now, within 60 seconds, and rows 1 to 23
     * are the first forecast entries, so item 1 equals forecast entry 0.
     */
    @Test
    public void hourlyListsTwentyFourRowsFromNowInChosenUnit() {
        startMain();
        open(1);
        ListView list = main.findViewById(R.id.hourly_list);
        TestSupport.waitFor("hourly list", () -> list.getAdapter() != null);
        assertEquals(app.getString(R.string.tital_hourly) + "\nTokyo", MainActivity.tvTital.getText().toString());
        ListAdapter a = list.getAdapter();
        assertEquals(24, a.getCount());
        assertEquals(System.currentTimeMillis() / 1000, ((com.weather.radar.forecast.models.hourly.List) a.getItem(0)).getDt(), 60);
        assertEquals(fetch("forecast?", HourlyWeatherModel.class).getList().get(0).getMain().getTemp(),
                ((com.weather.radar.forecast.models.hourly.List) a.getItem(1)).getMain().getTemp());
        // Times from before and after building row 0 are both accepted, so a minute change between
        // them still passes.
        String before = time(System.currentTimeMillis());
        View row = a.getView(0, null, list);
        assertTrue(Arrays.asList(before, time(System.currentTimeMillis())).contains(text(row, R.id.tv_time)));
        Set<String> icons = new HashSet<>();
        Set<Integer> backgrounds = new HashSet<>();
        for (int i = 1; i < 24; i++) {
            View r = a.getView(i, null, list);
            assertTrue(text(r, R.id.tv_weather).endsWith(" °C"));
            icons.add(((com.weather.radar.forecast.models.hourly.List) a.getItem(i)).getWeather().get(0).getIcon());
            // Each row's icon drawable resource id; equal set sizes mean each distinct icon code
            // got its own drawable.
            backgrounds.add(shadowOf(r.findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
        }
        assertEquals(icons.size(), backgrounds.size());
        // Temperatures are truncated after conversion: 300 K is 26.85, shown "26 °C", and 26.85 ×
        // 9/5 + 32 = 80.33, shown "80 °F".
        double c = Double.parseDouble(cached().getMain().getTemp()) - 273.15;
        assertEquals((int) c + " °C", text(row, R.id.tv_weather));
        // The flag is read when a row is bound, so a new getView shows Fahrenheit without
        // reopening the screen.
        HomeFragment.isCtype = false;
        assertEquals((int) (c * 9 / 5 + 32) + " °F", text(a.getView(0, null, list), R.id.tv_weather));
    }

    @Test
    public void chartsPlotHourlyDailyAndMaxMinTemperatures() {
        LineChart hours = chart(0).findViewById(R.id.chart1);
        TestSupport.waitFor("hourly chart", () -> hours.getData() != null);
        assertEquals(1, hours.getData().getDataSetCount());
        assertEquals(24, hours.getData().getDataSetByIndex(0).getEntryCount());
        String k = fetch("forecast?", HourlyWeatherModel.class).getList().get(0).getMain().getTemp();
        // The hourly chart's first point is forecast entry 0 truncated to whole Celsius, unlike
        // the list, which starts with the current weather.
        assertEquals((int) (Double.parseDouble(k) - 273.15), hours.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        LineChart days = chart(1).findViewById(R.id.chart1);
        TestSupport.waitFor("daily chart", () -> days.getData() != null);
        assertEquals(16, days.getData().getDataSetByIndex(0).getEntryCount());
        k = fetch("forecast/daily?cnt=16&", DailyWeatherModels.class).getList().get(0).getTemp().getDay();
        assertEquals((int) (Double.parseDouble(k) - 273.15), days.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        BarChart bars = chart(2).findViewById(R.id.chart1);
        TestSupport.waitFor("bars", () -> bars.getData() != null);
        // Two bar series, each with one entry for every one of the 16 days.
        assertEquals(2, bars.getData().getDataSetCount());
        assertEquals(16, bars.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(16, bars.getData().getDataSetByIndex(1).getEntryCount());
    }

    @Test
    public void chartOutsideRangeLeavesFrameEmptyAndAdFailsQuietly() {
        NewChatviewActivity a = chart(3);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.content_frame1)).getChildCount());
        ShadowToast.reset();
        a.firsttimeloadad();
        shadowOf(Looper.getMainLooper()).idle();
        // The stub ad service returns no fill, and the failure surfaces only as this toast.
        assertEquals("Ad failed to load: no fill", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Not every chart launch shows the ad failure, so launches repeat, up to 40, until a toast
        // has appeared; exactly one must then have shown.
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == 0; i++) {
            chart(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void sunriseSunsetShowsServiceTimesInSavedZoneAndCachesAnswer() {
        startMain();
        // With the cache cleared the sunrise screen fetches current weather itself, and the check
        // after the pie shows it saves that answer again.
        PreferenceHelper.setValue(app, "cureent_weather_json", "");
        open(2);
        PieChart pie = main.findViewById(R.id.chart1);
        TestSupport.waitFor("pie", () -> pie.getData() != null);
        PieDataSet s = pie.getData().getDataSetByIndex(0);
        assertEquals(2, s.getEntryCount());
        // The two slices sum to 100, within 0.01.
        assertEquals(100, s.getEntryForIndex(0).getY() + s.getEntryForIndex(1).getY(), 0.01);
        SingleWeatherModel m = fetch("weather?", SingleWeatherModel.class);
        assertEquals("Sunrise\n" + time(m.getSys().getSunrise() * 1000), text(R.id.tv_sunrise));
        assertEquals("Sunset\n" + time(m.getSys().getSunset() * 1000), text(R.id.tv_sunset));
        assertEquals("Tokyo", cached().getName());
        long now = System.currentTimeMillis() / 1000;
        for (String city : new String[]{"Tokyo", "London", "Los Angeles", "Mumbai", "Sydney", "New York"}) {
            m = fetch("weather?q=" + city + "&", SingleWeatherModel.class);
            // Stops at the first city where now is before sunrise or after sunset; the pie for
            // that city's coordinates is then checked as night.
            if (now < m.getSys().getSunrise() || now >= m.getSys().getSunset()) break;
        }
        MainActivity.currentLat = m.getCoord().getLat();
        MainActivity.currentLongi = m.getCoord().getLon();
        open(2);
        PieChart night = main.findViewById(R.id.chart1);
        TestSupport.waitFor("night pie", () -> night.getData() != null);
        // Before sunrise the second slice is 100, after sunset it is 0.
        assertEquals(now < m.getSys().getSunrise() ? 100 : 0, night.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
    }

    @Test
    public void windShowsCachedDirectionSpeedInEachUnitAndForce() {
        startMain();
        SingleWeatherModel m = cached();
        // The cached speed is in m/s and mph is truncated before formatting, so 5 m/s shows "18.00
        // km/h", "11.00 mph" and "5.00 m/s" for units 0, 1 and 2.
        double sp = Double.parseDouble(m.getWind().getSpeed());
        int mph = (int) (sp * 2.23694);
        String[] speeds = {String.format("%.2f km/h", sp * 3.6), String.format("%.2f mph", (double) mph), String.format("%.2f m/s", sp)};
        for (int u = 0; u < 3; u++) {
            WindViewFragment.windUnit = u;
            // The unit is static and the wind screen is reopened for each value, so every unit
            // gets a fresh screen.
            open(3);
            assertEquals("Speed : " + speeds[u], text(R.id.tv_speed));
        }
        String[] dirs = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW".split(" ");
        // Sixteen 22.5° sectors that wrap: 350° / 22.5 = 15.56, rounds to 16, and 16 mod 16 = 0
        // gives N.
        assertEquals("From : " + dirs[(int) Math.round(Double.parseDouble(m.getWind().getDeg()) / 22.5) % 16], text(R.id.tv_from));
        // Force uses truncated km/h: 18 / 3.01 = 5.98, raised to 2/3 is 3.29, rounded to 3.
        assertEquals("Wind Force : " + Math.round(Math.pow((int) (sp * 3.6) / 3.01, 2.0 / 3)) + " Beafourt", text(R.id.tv_wind_force));
        PreferenceHelper.setValue(app, "cureent_weather_json", "");
        open(3);
        // Without cached weather each wind label keeps only its prefix.
        assertEquals("Speed : ", text(R.id.tv_speed));
        assertEquals("From : ", text(R.id.tv_from));
        assertEquals("Wind Force : ", text(R.id.tv_wind_force));
    }

    @Test
    public void screensWithoutConnectionToastNotConnected() {
        // With no active network, drawer items 1 to 3 and the daily chart each toast
        // not_connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String nc = app.getString(R.string.not_connected);
        for (int p = 1; p < 4; p++) {
            ShadowToast.reset();
            open(p);
            assertTrue("drawer " + p, ShadowToast.showedToast(nc));
        }
        ShadowToast.reset();
        chart(1);
        assertTrue(ShadowToast.showedToast(nc));
    }
}
