/*
 * Launches the app once against the local server on the checked-in data and waits for the first
 * row. It then prints each row's texts on a line of its own by walking the row's views.
 */
package com.privizo.crypto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from its launcher activity, against the services' stand-in
 * serving stubs/data, and prints the coin list that it shows: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Serves stubs/data itself rather than a copy, since nothing in this run changes it.
        HttpServer server = StandIn.start(new File("stubs/data"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StandIn.LAUNCHER).setup().get();
        StandIn.await(() -> activity.mListViewAdapter.getCount() > 0);
        ListView list = activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(texts(list.getAdapter().getView(i, null, list)));
        }
        server.stop(0);
    }

    /**
     * A TextView gives its text plus two spaces, a ViewGroup gives its children's texts in order,
     * and any other view gives nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
