package com.weather.radar.forecast;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.weather.radar.forecast.ui.activityes.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: starts the stub web services and waits for background work (AsyncTask,
 * AsyncHttpClient) whose results arrive on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServices() {
        StubServer.start();
    }

    /** Grants the location permission and gives the device a last known GPS location. */
    public static void placeDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Starts MainActivity with a last known location in London, waits for the home screen, then taps drawer item pos. */
    public static MainActivity openFromDrawer(int pos) {
        placeDevice(51.5, -0.12);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView daily = a.findViewById(R.id.daily_list);
        waitFor("home screen", () -> daily.getAdapter() != null);
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
