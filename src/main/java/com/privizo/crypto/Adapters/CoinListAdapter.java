/*
 * Shows a list of coins as rows in a list view and lets the user mark coins as favorites. getView
 * fills each row from the coin at that position in the coins field. It draws the heart icon from a
 * favorites list, which readFavoritesFromSharedPrefs reloads from shared preferences on every row
 * drawn and every tap. A tap flips the stored flag for the coin's symbol, writes the list back as
 * JSON and asks the list to redraw. CustomFilter narrows the rows by name or symbol: it builds the
 * match list from originalCopyCoins and swaps it into coins, which getCount, getItem and getItemId
 * read.
 */
package com.privizo.crypto.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.privizo.crypto.Models.CoinDataModel;
import com.privizo.crypto.Models.FavoritesDataModel;
import com.privizo.crypto.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CoinListAdapter extends ArrayAdapter<CoinDataModel> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list currently shown; publishResults replaces it, so every position-based method reads
     * this field and not the list held by ArrayAdapter.
     */
    private ArrayList<CoinDataModel> coins;
    /**
     * The full list each search starts from; it is the same list object that was passed to the
     * constructor.
     */
    private ArrayList<CoinDataModel> originalCopyCoins;
    CustomFilter filter;
    /**
     * Returned as the result for an empty or null query; it is also the constructor's list.
     */
    ArrayList<CoinDataModel> filterList;
    /**
     * sharedPref, editor and gson are set only by readFavoritesFromSharedPrefs, which must run
     * before the click handler writes through editor.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private ArrayList<FavoritesDataModel> favoritesList;

    private static class ViewHolder {
        TextView titleLabel;
        TextView priceUsdLabel;
        TextView dayVolumeLabel;
        TextView marketCapLabel;
        TextView percentChange1HourLabel;
        TextView percentChange24HourLabel;
        TextView percentChange7DayLabel;
        TextView rankLabel;
        ImageView symbolImage;
        ImageView favoriteButton;
    }

    /**
     * Groups thousands and keeps up to two decimals, dropping trailing zeros, e.g. 1234567.891
     * gives "1,234,567.89" and 1000.10 gives "1,000.1".
     */
    private final DecimalFormat volumeFormatter  = new DecimalFormat("#,###.##");
    /**
     * Keeps at least two and at most six decimals, e.g. 0.5 gives "0.50" and 1234.5678912 gives
     * "1,234.567891".
     */
    private final DecimalFormat priceFormatter = new DecimalFormat("#,##0.00####");
    /**
     * Holds the row last bound in getView and is overwritten on each call, which is why the click
     * handler reads the symbol from the tapped view's tag rather than from this field.
     */
    private ViewHolder holder;

    /**
     * coins, originalCopyCoins and filterList start as the caller's list; favoritesList starts
     * empty and is replaced on the first getView.
     */
    public CoinListAdapter(Context context, ArrayList<CoinDataModel> coins) {
        super(context, 0, coins);
        this.context = context;
        this.coins = coins;
        this.originalCopyCoins = coins;
        this.filterList = coins;
        this.favoritesList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reloads favorites before binding, so the icon reflects taps made on other rows since
        // this row was last drawn.
        readFavoritesFromSharedPrefs();
        View v = null;

        // A new row inflates the layout and caches its views in a ViewHolder on the tag; a
        // recycled row reuses that cache, so findViewById runs once per row view.
        if (convertView == null) {
            v = inflater.inflate(R.layout.coin_row, null);
            holder = new ViewHolder();
            holder.titleLabel = v.findViewById(R.id.titleLabel);
            holder.priceUsdLabel = v.findViewById(R.id.priceUsdLabel);
            holder.dayVolumeLabel = v.findViewById(R.id.dayVolumeLabel);
            holder.marketCapLabel = v.findViewById(R.id.marketCapLabel);
            holder.percentChange1HourLabel = v.findViewById(R.id.oneHourLabel);
            holder.percentChange24HourLabel = v.findViewById(R.id.twentyfourHourLabel);
            holder.percentChange7DayLabel = v.findViewById(R.id.oneWeekLabel);
            holder.rankLabel = v.findViewById(R.id.rankTextView);
            holder.symbolImage = v.findViewById(R.id.symbolImageVİew);
            holder.favoriteButton = v.findViewById(R.id.favoriteImageButton);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes into the possibly filtered list, so the position matches what getCount reported.
        CoinDataModel coin = coins.get(position);

        if (coin != null) {

            holder.titleLabel.setText(coin.getCoinName());
            holder.rankLabel.setText(String.valueOf(coin.getRank()));
            holder.priceUsdLabel.setText("$ " + priceFormatter.format(coin.getPriceUsd()));
            holder.dayVolumeLabel.setText("$ " + volumeFormatter.format(coin.getDayVolumeUsd()));
            holder.marketCapLabel.setText("$ " + volumeFormatter.format(coin.getMarketCapUsd()));
            holder.percentChange1HourLabel.setText(String.valueOf(coin.getPercentChange1Hour())+ "%");
            holder.percentChange24HourLabel.setText(String.valueOf(coin.getPercentChange24Hour())+ "%");
            holder.percentChange7DayLabel.setText(String.valueOf(coin.getPercentChange7Day())+ "%");

            Picasso.with(getContext())
                    .load(coin.getSymbolImageUrl())
                    .into(holder.symbolImage);

            // Only a negative change is red; zero and positive use myGreen, e.g. -0.5 is red and
            // 0.0 is green. Both branches set a color because a recycled row would otherwise keep
            // the color of the coin it showed before.
            if (coin.getPercentChange1Hour() < 0) {
                holder.percentChange1HourLabel.setTextColor(Color.RED);
            } else {
                holder.percentChange1HourLabel.setTextColor(getContext().getResources().getColor(R.color.myGreen));
            }

            if (coin.getPercentChange24Hour() < 0) {
                holder.percentChange24HourLabel.setTextColor(Color.RED);
            } else {
                holder.percentChange24HourLabel.setTextColor(getContext().getResources().getColor(R.color.myGreen));
            }

            if (coin.getPercentChange7Day() < 0) {
                holder.percentChange7DayLabel.setTextColor(Color.RED);
            } else {
                holder.percentChange7DayLabel.setTextColor(getContext().getResources().getColor(R.color.myGreen));
            }

            // The symbol on the button's tag tells the shared click handler which coin was tapped.
            holder.favoriteButton.setTag(coin.getSymbol());

            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String tag = (String) v.getTag();

                    // Re-reads the stored list so the toggle starts from the latest saved state
                    // and so that editor and gson are set.
                    readFavoritesFromSharedPrefs();

                    // Toggle the favorite flag of the tapped coin and persist the list
                    for (int i = 0; i < favoritesList.size(); i++) {
                        // Only the first entry with this symbol flips; a symbol absent from the
                        // list is not added, so such a tap changes nothing stored.
                        if (favoritesList.get(i).getSymbol().equals(tag)) {
                            if (favoritesList.get(i).getFavorite()) {
                                favoritesList.get(i).setFavorite(false);
                                break;
                            } else {
                                favoritesList.get(i).setFavorite(true);
                                break;
                            }
                        }
                    }

                    // commit writes synchronously before the redraw, so the getView calls that
                    // follow read the new flag.
                    editor.putString("faveCoins", gson.toJson(favoritesList));
                    editor.commit();

                    CoinListAdapter.this.notifyDataSetChanged();
                }
            });

            // The first entry whose symbol matches picks the filled or the outlined heart; if no
            // entry matches, the button keeps whatever drawable it already had.
            for (int i = 0; i < favoritesList.size(); i++) {
                if (coins.get(position).getSymbol().equals(favoritesList.get(i).getSymbol()) && favoritesList.get(i).getFavorite()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_favorite_red_36px);
                    holder.favoriteButton.setImageDrawable(drawable);
                    break;
                } else if (coins.get(position).getSymbol().equals(favoritesList.get(i).getSymbol()) && !favoritesList.get(i).getFavorite()){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_favorite_border_black_36px);
                    holder.favoriteButton.setImageDrawable(drawable);
                    break;
                }
            }

        }

        return v;
    }

    private void readFavoritesFromSharedPrefs() {

        // Favorites live as a JSON array under key faveCoins in the private favorites file, and
        // getString falls back to null when that key is absent. Gson needs the TypeToken to
        // rebuild the generic ArrayList of FavoritesDataModel.
        sharedPref = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        String json = sharedPref.getString("faveCoins", null);
        gson = new Gson();
        Type type = new TypeToken<ArrayList<FavoritesDataModel>>(){}.getType();
        favoritesList = gson.fromJson(json, type);
    }

    /**
     * Overridden together with getItem and getItemId so the adapter follows the filtered coins
     * field rather than ArrayAdapter's own list.
     */
    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public CoinDataModel getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // CoinDataModel does not override hashCode, so the id is the model object's identity hash.
        return coins.get(position).hashCode();
    }


    @Override
    public Filter getFilter() {

        // One filter is created on first request and reused after that.
        if (filter == null) {
            filter = new CustomFilter();
        }

        return filter;
    }

    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Each search starts from the full list, so a new query is never applied only to the
            // previous result. This runs off the UI thread, so it reads a local and leaves the
            // shown list to publishResults.
            ArrayList<CoinDataModel> coins = originalCopyCoins;
            FilterResults results = new FilterResults();

            // The query is upper-cased and matched as a substring of the upper-cased name or
            // symbol, e.g. "bt" becomes "BT", which matches symbol "BTC" but not name "Bitcoin".
            if (constraint != null && constraint.length() > 0) {

                constraint = constraint.toString().toUpperCase();
                ArrayList<CoinDataModel> tempCoins = new ArrayList<CoinDataModel>();

                for (int i = 0; i < coins.size(); i++) {
                    if (coins.get(i).getCoinName().toUpperCase().contains(constraint) || coins.get(i).getSymbol().toUpperCase().contains(constraint)) {
                        tempCoins.add(coins.get(i));
                    }
                }

                Log.d("tempcoins: ", tempCoins.toString());

                results.count = tempCoins.size();
                results.values = tempCoins;

            } else {

                results.count = filterList.size();
                results.values = filterList;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {

                // The cast holds because performFiltering only ever stores ArrayLists in values.
                coins = (ArrayList<CoinDataModel>) results.values;

                notifyDataSetChanged();

            } else {

                // Null values fall back to the full list.
                coins = originalCopyCoins;
                notifyDataSetChanged();

            }

        }
    }

}
