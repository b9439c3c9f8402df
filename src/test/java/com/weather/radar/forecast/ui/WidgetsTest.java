/*
 * Robolectric tests cover WidgetsActivity's paged grid and its download dialog. The first test
 * opens the screen from drawer row 9 and routes every AsyncTask through a counting executor. It
 * then scrolls the grid and checks how many page requests were made and how many cells exist. The
 * second test forces the first page to fail through an HTTP proxy setting and checks that the
 * progress dialog closes.
 */
package com.weather.radar.forecast.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.models.WidgetModel;
import com.weather.radar.forecast.ui.activityes.WidgetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // four cells show: page 1 alone is not near the end
public class WidgetsTest {
    /**
     * Counts the tasks handed to the overridden AsyncTask executor; each page fetch is expected to
     * add one.
     */
    int requests;
    GridView g;

    @Test
    public void pagesOnScrollAndOpensStorePage() {
        TestSupport.startServices();
        // Drawer row 9 only records the start intent, so the activity is then built from that
        // intent by hand.
        Intent i = shadowOf(TestSupport.openFromDrawer(9)).getNextStartedActivity();
        assertEquals(WidgetsActivity.class.getName(), i.getComponent().getClassName());
        // Counts each task, then passes it to THREAD_POOL_EXECUTOR so the fetch still runs off the
        // test thread.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            requests++;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
        WidgetsActivity w = Robolectric.buildActivity(WidgetsActivity.class, i).setup().get();
        g = w.findViewById(R.id.gridview);
        // The first page gives 10 cells. Selecting the last loaded cell (9, then 19) fetches the
        // next page, giving 20 and then 25 cells. Selecting 24 once all 25 are loaded must not
        // make a fourth request.
        scrollTo(0, 10, 1);
        scrollTo(9, 20, 2);
        scrollTo(19, 25, 3);
        scrollTo(24, 25, 3);
        // Clicking cell 12 opens a dialog with the widget image and a download action.
        g.performItemClick(null, 12, 12);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d.findViewById(R.id.iv_widets_img));
        d.findViewById(R.id.tv_download).performClick();
        Intent market = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link must use the package name of that same adapter item 12.
        String pkg = ((WidgetModel.Widget_list) g.getAdapter().getItem(12)).getPackage_name();
        assertEquals("market://details?id=" + pkg, market.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void failedFirstPageHidesProgress() {
        // Routes HTTP through a local proxy port where the request is expected to fail, so the
        // first page load errors.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        try {
            // Runs each task inline on the calling thread, so the failure happens during setup.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Robolectric.buildActivity(WidgetsActivity.class).setup();
            // Idle so the failure result posted to the main looper can dismiss the progress
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Selects a position and waits until the adapter holds count cells. It then idles the looper
     * so any follow-up fetch has been submitted before the running task total is compared with
     * req.
     */
    private void scrollTo(int pos, int count, int req) {
        g.setSelection(pos);
        TestSupport.waitFor(count + " cells", () -> g.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(req, requests);
    }
}
