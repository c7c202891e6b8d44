/*
 * Holds one coin's market figures and builds them from one element of a JSON array of objects.
 * fromJson reads fixed keys from the object at the given index, and the adapter reads the getters
 * to fill a row. symbolImageUrl is not read from JSON and stays null unless its setter is called.
 */
package com.privizo.crypto.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class CoinDataModel {

    private String id;
    private String symbol;
    private String coinName;
    private int rank;
    /**
     * USD and BTC amounts are stored as parsed and are formatted only for display by the adapter.
     */
    private double priceUsd;
    private double priceBtc;
    private double dayVolumeUsd;
    private double marketCapUsd;
    private String symbolImageUrl;
    private double percentChange1Hour;
    private double percentChange24Hour;
    private double percentChange7Day;

    /**
     * Looks the object up again for each field, and getInt and getDouble also accept numbers sent
     * as strings. A missing key or a non-numeric value throws JSONException, which is caught after
     * printing its stack trace, so the model comes back partly filled. Fields read before the
     * failure keep their values and the rest stay null or 0. For example, without "price_btc" the
     * id, name, symbol, rank and priceUsd are set and the later numbers stay 0. An index out of
     * range also throws and yields an empty model.
     */
    public static CoinDataModel fromJson(JSONArray jsonObjects, int position) {

        CoinDataModel c = new CoinDataModel();

        try {
            c.id = jsonObjects.getJSONObject(position).getString("id");
            c.coinName = jsonObjects.getJSONObject(position).getString("name");
            c.symbol = jsonObjects.getJSONObject(position).getString("symbol");
            c.rank = jsonObjects.getJSONObject(position).getInt("rank");
            c.priceUsd = jsonObjects.getJSONObject(position).getDouble("price_usd");
            c.priceBtc = jsonObjects.getJSONObject(position).getDouble("price_btc");
            c.dayVolumeUsd = jsonObjects.getJSONObject(position).getDouble("24h_volume_usd");
            c.marketCapUsd = jsonObjects.getJSONObject(position).getDouble("market_cap_usd");
            c.percentChange1Hour = jsonObjects.getJSONObject(position).getDouble("percent_change_1h");
            c.percentChange24Hour = jsonObjects.getJSONObject(position).getDouble("percent_change_24h");
            c.percentChange7Day = jsonObjects.getJSONObject(position).getDouble("percent_change_7d");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return c;
    }

    public double getPriceBtc() {
        return priceBtc;
    }

    public void setPriceBtc(double priceBtc) {
        this.priceBtc = priceBtc;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getPriceUsd() {
        return priceUsd;
    }

    public void setPriceUsd(double priceUsd) {
        this.priceUsd = priceUsd;
    }

    public double getDayVolumeUsd() {
        return dayVolumeUsd;
    }

    public void setDayVolumeUsd(double dayVolumeUsd) {
        this.dayVolumeUsd = dayVolumeUsd;
    }

    public double getMarketCapUsd() {
        return marketCapUsd;
    }

    public void setMarketCapUsd(double marketCapUsd) {
        this.marketCapUsd = marketCapUsd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getPercentChange1Hour() {
        return percentChange1Hour;
    }

    public void setPercentChange1Hour(int percentChange1Hour) {
        this.percentChange1Hour = percentChange1Hour;
    }

    public double getPercentChange24Hour() {
        return percentChange24Hour;
    }

    public void setPercentChange24Hour(int percentChange24Hour) {
        this.percentChange24Hour = percentChange24Hour;
    }

    public double getPercentChange7Day() {
        return percentChange7Day;
    }

    public void setPercentChange7Day(int percentChange7Day) {
        this.percentChange7Day = percentChange7Day;
    }

    public String getSymbolImageUrl() {
        return symbolImageUrl;
    }

    public void setSymbolImageUrl(String symbolImageUrl) {
        this.symbolImageUrl = symbolImageUrl;
    }
}
