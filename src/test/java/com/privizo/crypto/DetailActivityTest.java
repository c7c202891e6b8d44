/*
 * Drives the detail screen end to end. Each setup copies the data into a fresh folder, serves it,
 * opens the list and waits for its three coins. A test then taps a row and builds DetailActivity
 * from the intent that the tap started. The tests check the header texts and colours, the chart's
 * points for each tab, the price of a picked point, the empty chart for a coin without history,
 * and the back arrow.
 */
package com.privizo.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The detail screen's jobs, opened from a tap on a list row, against the services' stand-in on
 * stubs/data: BTC has a price history there (hourly prices, two more in the last hour), ETH none.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The rule makes a new empty folder before startList runs and deletes it after stop, so one
     * test's data changes never reach the next test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private MainActivity main;

    @Before
    public void startList() throws Exception {
        server = StandIn.startOnCopy(data.getRoot());
        main = Robolectric.buildActivity(MainActivity.class, StandIn.LAUNCHER).setup().get();
        // The list fills from a background request, so rows exist only once the adapter holds all
        // three coins.
        StandIn.await(() -> main.mListViewAdapter.getCount() == 3);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Clicks a freshly built row view. Robolectric only records the started intent, so the detail
     * screen is built from that intent here and taken through create, start and resume.
     */
    private DetailActivity tapRow(int position) {
        ListView list = main.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an exact entry count, not just for any data, because the previous tab's data stays
     * on the chart until the next answer replaces it; the counts 26, 168 and 200 tell the tabs
     * apart.
     */
    private static LineDataSet awaitPoints(LineChart chart, int count) throws Exception {
        StandIn.await(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == count);
        return chart.getData().getDataSetByIndex(0);
    }

    /**
     * Times travel as float x values, and floats between 2^30 and 2^31 lie 128 apart, so a time up
     * to 64 s off the expected one can still compare equal.
     */
    private static void assertPoint(long time, float close, Entry entry) {
        assertEquals((float) time, entry.getX(), 0);
        assertEquals(close, entry.getY(), 0);
    }

    @Test
    public void headerShowsTheTappedCoin() {
        DetailActivity detail = tapRow(0);
        assertEquals("Bitcoin", text(detail, R.id.coinLabel));
        assertEquals("$ 65210.5", text(detail, R.id.topPriceLabel));
        assertEquals("BTC", text(detail, R.id.symbolLabel));
        assertEquals("65210.5", text(detail, R.id.priceUsdLabel));
        assertEquals("1.0", text(detail, R.id.priceBtcLabel));
        // Large amounts come out in Java's double form here, so 28123456789.5 reads
        // 2.81234567895E10, while the list shows the same volume with grouping commas.
        assertEquals("2.81234567895E10", text(detail, R.id.dayVolumeUsdLabel));
        assertEquals("1.284E12", text(detail, R.id.marketCapUsdLabel));
        assertEquals("0.12 %", text(detail, R.id.oneHourChangeDetailTextVİew));
        assertEquals("-3.05 %", text(detail, R.id.oneWeekChangeDetailTextVİew));
        assertEquals(detail.getResources().getColor(R.color.myGreen),
                ((TextView) detail.findViewById(R.id.twentyfourHoursChangeDetailTextVİew)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) detail.findViewById(R.id.oneWeekChangeDetailTextVİew)).getCurrentTextColor());
    }

    @Test
    public void chartFollowsTheTabsAndAPickedPointShowsItsPrice() throws Exception {
        DetailActivity detail = tapRow(0);
        LineChart chart = detail.findViewById(R.id.chart);
        // DAY: a point a minute over the last 1440 minutes, so the last 24 hourly prices and the
        // two later ones
        LineDataSet day = awaitPoints(chart, 26);
        // From 1765634400 to the last full hour at 1765717200 is 82800 s, which is 23 hourly steps
        // and so 24 hourly points; the 26th point lies 1200 s after that hour.
        assertPoint(1765634400L, 65677.19f, day.getEntryForIndex(0));
        assertPoint(1765718400L, 64860f, day.getEntryForIndex(25));

        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // WEEK: the last 168 hours, the last one closing at the hour's last price
        LineDataSet week = awaitPoints(chart, 168);
        assertPoint(1765717200L, 64860f, week.getEntryForIndex(167));
        tabs.getTabAt(2).select();
        // The third tab's first point lies 716400 s, or 199 hours, before the week's last point.
        assertPoint(1765000800L, 64000f, awaitPoints(chart, 200).getEntryForIndex(0));

        long now = SystemClock.uptimeMillis();
        // A touch at the right edge picks the point with the largest time, because in the chart
        // stub that point's pixel x equals the chart's full width.
        float right = chart.getWidth();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, right, 10, 0));
        assertEquals("$64,860.0", text(detail, R.id.topPriceLabel));
    }

    @Test
    public void coinWithoutHistoryLeavesTheChartEmpty() throws Exception {
        DetailActivity detail = tapRow(1);
        // The test waits for the app's log line under tag mylog, which ShadowLog collects, as the
        // sign that the ETH request has been handled.
        StandIn.await(() -> ShadowLog.getLogsForTag("mylog").stream()
                .anyMatch(log -> log.msg.equals("data is not available for Ethereum")));
        assertNull(((LineChart) detail.findViewById(R.id.chart)).getData());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void backArrowStartsTheList() {
        DetailActivity detail = tapRow(0);
        Toolbar toolbar = detail.findViewById(R.id.toolbar2);
        // The toolbar's back arrow is an ImageButton child; every such child is clicked, and
        // MainActivity must then be started by an explicit intent.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
