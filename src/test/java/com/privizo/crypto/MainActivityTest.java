/*
 * Checks the list screen against the local server. Each setup copies the data to a fresh folder,
 * launches MainActivity and waits for three rows. Each test then reads rows through the adapter
 * and reads the app's shared preferences. The tests cover row texts and colours, favorites being
 * seeded and then kept across a resume, pull to refresh, the toast for a failed request, search,
 * the heart button and the favorites screen. changeCoins edits the copied data so that a later
 * request sees the new values.
 */
package com.privizo.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The list screen's jobs, against the services' stand-in on a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    /**
     * The controller is kept so that a test can move the activity through pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void startFromLauncher() throws Exception {
        server = StandIn.startOnCopy(data.getRoot());
        controller = Robolectric.buildActivity(MainActivity.class, StandIn.LAUNCHER).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.listView);
        StandIn.await(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private View row(int position) {
        // Builds a new row view on every call, so the row reflects the adapter's data at that
        // moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String prefs(String name, String key) {
        // Gives null when the key was never written.
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Replaces text in the stand-in's coins.json. */
    private void changeCoins(String from, String to) throws Exception {
        File coins = new File(data.getRoot(), "coins.json");
        String json = new String(Files.readAllBytes(coins.toPath()), StandardCharsets.UTF_8);
        // Replaces every occurrence, in the copied file only; the tests rely on the server reading
        // the file again on its next request.
        Files.write(coins.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listFillsFromTheServiceAndSeedsFavoritesOnce() throws Exception {
        View bitcoin = row(0);
        assertEquals("1", text(bitcoin, R.id.rankTextView));
        assertEquals("Bitcoin", text(bitcoin, R.id.titleLabel));
        // Formats differ by field: the price 65210.5 gets grouping and two decimals, the volume
        // keeps its .5, and the market cap shows no decimals at all.
        assertEquals("$ 65,210.50", text(bitcoin, R.id.priceUsdLabel));
        assertEquals("$ 28,123,456,789.5", text(bitcoin, R.id.dayVolumeLabel));
        assertEquals("$ 1,284,000,000,000", text(bitcoin, R.id.marketCapLabel));
        assertEquals("-3.05%", text(bitcoin, R.id.oneWeekLabel));
        assertEquals(Color.RED, ((TextView) bitcoin.findViewById(R.id.oneWeekLabel)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.myGreen),
                ((TextView) bitcoin.findViewById(R.id.oneHourLabel)).getCurrentTextColor());
        // A price below one keeps six decimals, as in 0.123456, rather than two.
        assertEquals("$ 0.123456", text(row(2), R.id.priceUsdLabel));
        // The id is spelled with a non-ASCII capital İ and must be typed exactly that way.
        ImageView image = bitcoin.findViewById(R.id.symbolImageVİew);
        // Icons load asynchronously from the images URL, and ETH's row gets none from this data.
        StandIn.await(() -> image.getDrawable() != null);
        assertNull(((ImageView) row(1).findViewById(R.id.symbolImageVİew)).getDrawable());

        String favorites = prefs("favorites", "faveCoins");
        // Seeding writes every coin as not a favourite, in list order; the exact string comparison
        // also fixes the key order.
        assertEquals("[{\"symbol\":\"BTC\",\"isFavorite\":false},{\"symbol\":\"ETH\",\"isFavorite\":false},"
                + "{\"symbol\":\"DOGE\",\"isFavorite\":false}]", favorites);
        assertNotNull(prefs("coins", "MyObject"));

        // the next resume fetches again: the coins are stored anew, the favorites are kept
        changeCoins("Dogecoin", "Dogecoin Cash");
        // Resuming fetches again, so the edited name reaches both the stored coins and the rows.
        controller.pause().resume();
        StandIn.await(() -> prefs("coins", "MyObject").contains("Dogecoin Cash"));
        assertEquals("Dogecoin Cash", text(row(2), R.id.titleLabel));
        assertEquals(favorites, prefs("favorites", "faveCoins"));
    }

    @Test
    public void pullToRefreshAsksAgainAndClearsTheSpinner() throws Exception {
        changeCoins("65210.5", "70000");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // what a finished swipe calls: the listener that the screen set
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandIn.await(() -> text(row(0), R.id.priceUsdLabel).equals("$ 70,000.00"));
        StandIn.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void refusedRequestShowsAToast() throws Exception {
        // This is set after setup, so only the activity built next sends its ticker request to a
        // path the server does not serve; the next test's setup sets the property again.
        System.setProperty("ticker.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/");
        MainActivity refused = Robolectric.buildActivity(MainActivity.class, StandIn.LAUNCHER).setup().get();
        SwipeRefreshLayout swipe = refused.findViewById(R.id.swipe_refresh_layout);
        StandIn.await(() -> "Request Failed".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void searchNarrowsTheListByNameOrSymbolInAnyCase() throws Exception {
        // The search view exists only once the options menu has been built, so the test waits for
        // it.
        StandIn.await(() -> activity.searchView != null);
        // COIN matches Bitcoin and Dogecoin regardless of case; btc then matches by symbol alone,
        // and submitting the query filters the same way as typing it.
        activity.searchView.setQuery("COIN", false);
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Dogecoin", text(row(1), R.id.titleLabel));
        activity.searchView.setQuery("btc", true);
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bitcoin", text(row(0), R.id.titleLabel));
        activity.searchView.setQuery("", false);
        StandIn.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void heartFlipsTheFavorite() throws Exception {
        // The click updates the stored favorites at once, with no need to wait for the looper.
        row(1).findViewById(R.id.favoriteImageButton).performClick();
        assertEquals("[{\"symbol\":\"BTC\",\"isFavorite\":false},{\"symbol\":\"ETH\",\"isFavorite\":true},"
                + "{\"symbol\":\"DOGE\",\"isFavorite\":false}]", prefs("favorites", "faveCoins"));
        // The row is rebuilt to see the new heart, and the drawable's source resource tells the
        // red heart from the outline.
        ImageView heart = row(1).findViewById(R.id.favoriteImageButton);
        assertEquals(R.drawable.ic_favorite_red_36px, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertFalse(prefs("favorites", "faveCoins").contains("true"));
        heart = row(1).findViewById(R.id.favoriteImageButton);
        assertEquals(R.drawable.ic_favorite_border_black_36px, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favoritesItemOpensTheFavoritesScreen() {
        row(0).findViewById(R.id.favoriteImageButton).performClick();
        row(2).findViewById(R.id.favoriteImageButton).performClick();
        // The menu item's intent builds the favorites screen, which lists exactly the two marked
        // coins, in list order.
        shadowOf(activity).clickMenuItem(R.id.favorites);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        ListView favoritesList = favorites.findViewById(R.id.favoritesListView);
        assertEquals(2, favoritesList.getAdapter().getCount());
        assertEquals("Bitcoin", ((TextView) favoritesList.getAdapter().getView(0, null, favoritesList)
                .findViewById(R.id.titleLabel)).getText().toString());
        assertEquals("Dogecoin", ((TextView) favoritesList.getAdapter().getView(1, null, favoritesList)
                .findViewById(R.id.titleLabel)).getText().toString());
    }
}
