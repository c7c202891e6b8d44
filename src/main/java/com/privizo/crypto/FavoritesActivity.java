/*
 * Lists the coins marked as favorite, using the coin list and the favorites list that the main
 * screen stores in shared preferences. Coins and favorites are paired by position: a coin is kept
 * only if the favorite at the same index has the same symbol and its flag is true. The kept coins
 * are shown with the same adapter as the main list.
 */
package com.privizo.crypto;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privizo.crypto.Adapters.CoinListAdapter;
import com.privizo.crypto.Models.CoinDataModel;
import com.privizo.crypto.Models.FavoritesDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {

    ListView mFavoritesLV;
    ArrayList<CoinDataModel> favoriteCoinsList;
    ArrayList<FavoritesDataModel> favoritesDataList;
    CoinListAdapter mListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        favoriteCoinsList = new ArrayList<>();

        SharedPreferences prefs = getSharedPreferences("coins", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        Type listType = new TypeToken<ArrayList<CoinDataModel>>(){}.getType();
        ArrayList<CoinDataModel> dataList = gson.fromJson(json, listType);
        SharedPreferences pref = getSharedPreferences("favorites", MODE_PRIVATE);
        String favoritesJson = pref.getString("faveCoins", "");

        Type listType2 = new TypeToken<ArrayList<FavoritesDataModel>>(){}.getType();
        favoritesDataList = gson.fromJson(favoritesJson, listType2);

        // Iterates over the coin count, so a favorite entry must exist at every coin index; a
        // symbol mismatch at an index leaves that coin out even if it is favorited elsewhere.
        for (int i=0; i<dataList.size(); i++){
            if((dataList.get(i).getSymbol().equals(favoritesDataList.get(i).getSymbol())) 
                    && (favoritesDataList.get(i).getFavorite()))
            {
                favoriteCoinsList.add(dataList.get(i));
            }
        }

        mFavoritesLV = findViewById(R.id.favoritesListView);
        mListViewAdapter = new CoinListAdapter(FavoritesActivity.this,favoriteCoinsList);
        mFavoritesLV.setAdapter(mListViewAdapter);
    }
}
