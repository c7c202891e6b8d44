/*
 * Shows a searchable, pull-to-refresh list of coin tickers and shares it with the other screens
 * through shared preferences. Each resume builds a request for 250 entries and downloads the list,
 * and each swipe repeats it with the same params. A successful response replaces allCoins and
 * gives each coin an image URL built from its lower-cased symbol. When no favorites are stored
 * yet, it seeds them with every coin unfavorited. It then saves the whole list under MyObject in
 * the coins preferences and refreshes the adapter. Tapping a row opens DetailActivity with that
 * row's symbol.
 */
package com.privizo.crypto;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.privizo.crypto.Adapters.CoinListAdapter;
import com.privizo.crypto.Models.CoinDataModel;
import com.privizo.crypto.Models.FavoritesDataModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {

    ListView coinsListView;
    SearchView searchView;
    public ArrayList<CoinDataModel> allCoins;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    CoinListAdapter mListViewAdapter;
    RequestParams params;
    /**
     * The ticker endpoint, which can be overridden through the ticker.url system property.
     */
    final String url = System.getProperty("ticker.url", "https://api.coinmarketcap.com/v1/ticker/");
    private Drawer result = null;
    FirebaseStorage storage;
    private AccountHeader headerResult = null;
    private AdView mAdView;


    @Override
    protected void onResume() {
        super.onResume();
        instantiateAdmobBanner();
        // Params are kept in the field so that swipe refresh, which always follows a resume,
        // repeats the same 250-entry request.
        params = new RequestParams();
        params.put("limit", 250);
        networkJob(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        coinsListView = findViewById(R.id.listView);

        allCoins = new ArrayList<>();

        // The adapter is built once with allCoins; later downloads clear and refill that same list
        // object and then notify the adapter.
        mListViewAdapter = new CoinListAdapter(MainActivity.this, allCoins);
        coinsListView.setAdapter(mListViewAdapter);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("MyLog", "Swipe refreshed");
                networkJob(params);
            }
        });

        coinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("click: ", mListViewAdapter.getItem(position).getSymbol() );
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                // Only the symbol is passed; DetailActivity looks up the other figures in the
                // stored coin list and upper-cases the symbol for its chart request.
                intent.putExtra("coin",mListViewAdapter.getItem(position).getSymbol());
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's state, so submitting hides the keyboard
                // while it is open.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                // Submitting and every text change both run the adapter's filter on the typed
                // text.
                mListViewAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mListViewAdapter.getFilter().filter(newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The search item's action view handles its own input, so selecting the item is simply
            // consumed.
            case R.id.search:
                return true;
            case R.id.favorites:
                Intent intent = new Intent(MainActivity.this,FavoritesActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(allCoins);
                intent.putExtra("myAllCoins",json);
                startActivity(intent);
                return true;
            default:

                Log.e("HEY", item.toString());

                return super.onOptionsItemSelected(item);
        }


    }

    private void instantiateAdmobBanner (){
        // Runs on every resume, so a new ad request is made each time the screen comes back.
        MobileAds.initialize(this, getString(R.string.APP_ID_ADMOB));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void networkJob(RequestParams params){

        Log.d("MyLog: ", "networkJob() called");

        // Creates a new client for each call with a 5-second timeout; onStart shows the refresh
        // spinner and onFinish hides it after both success and failure.
        AsyncHttpClient myclient = new AsyncHttpClient();
        myclient.setTimeout(5 * 1000);
        myclient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.d("MyLog", "Network onStart");
                swipeRefreshLayout.setRefreshing(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Cleared before refilling so the list reflects only this response.
                allCoins.clear();
                for (int i = 0; i < response.length(); i++) {
                    CoinDataModel coinDataModel = CoinDataModel.fromJson(response, i);
                    // The image URL is the base (overridable through images.url) plus the
                    // lower-cased symbol and ".png?alt=media", so symbol BTC yields base +
                    // "btc.png?alt=media".
                    coinDataModel.setSymbolImageUrl(System.getProperty("images.url", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/") +
                            coinDataModel.getSymbol().toLowerCase() +
                            ".png?alt=media");
                    allCoins.add(coinDataModel);

                }

                //Check if shared preferences available, if not create new ones with favoritedDefault values.
                //This lets us to below loop not try to reach null values.
                SharedPreferences pref = getSharedPreferences("favorites", MODE_PRIVATE); // 0 - for private mode
                String sp = pref.getString("faveCoins", null);
                // Seeding happens only when the key is absent, so the favorites list keeps the
                // order and length of the first successful download; FavoritesActivity pairs it
                // with the coin list by position.
                if (sp == null) {

                    ArrayList<FavoritesDataModel> sharedDatalist = new ArrayList<>();

                    for (int i = 0; i < allCoins.size(); i++) {

                        FavoritesDataModel preference = new FavoritesDataModel(allCoins.get(i).getSymbol(), false);
                        sharedDatalist.add(preference);

                    }

                    SharedPreferences.Editor editor = pref.edit();
                    Gson gson = new Gson();
                    String sharedDatalistJson = gson.toJson(sharedDatalist);
                    editor.putString("faveCoins", sharedDatalistJson);
                    // commit writes synchronously, so the seeded list is stored before this
                    // callback continues.
                    editor.commit(); // commit changes
                }

                //Update Shared Preferences when network request completed successfully.
                SharedPreferences.Editor editor = getSharedPreferences("coins", MODE_PRIVATE).edit();
                Gson gson = new Gson();
                String json = gson.toJson(allCoins);
                editor.putString("MyObject", json);
                // The coin list is written before the adapter is notified, so a DetailActivity
                // opened from the refreshed rows reads this same snapshot.
                editor.commit();


                updateMainActivityUI();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable t) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                Log.d("mylog: ", t.toString());
                Toast.makeText(MainActivity.this, "Request Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Completed the request (either success or failure)

                Log.d("mylog: ", "Network onFinish");
                Toast.makeText(MainActivity.this, "Refresh Failed", Toast.LENGTH_SHORT);
                // Turns the spinner off only when it is showing.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }




    private void updateMainActivityUI(){

        Log.d("mylog: ", "Adapter notified for changes.");
        Log.d("mylog", " ");
        // Redraws the rows from the refilled allCoins.
        mListViewAdapter.notifyDataSetChanged();

    }
}
