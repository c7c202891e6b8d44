/*
 * Shows one coin's stored ticker figures and a price chart fetched for a chosen time range.
 * onCreate reads the symbol from the "coin" extra, styles the chart, starts the daily graph
 * request, then fills the text views from the coin list the main screen saved in shared
 * preferences. Selecting a tab starts a new request for that range. Each response that is still
 * the latest replaces graphData and rebuilds the chart's data set. Tapping a chart point puts that
 * point's price into the top label, which otherwise holds the stored USD price.
 */
package com.privizo.crypto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.privizo.crypto.Models.CoinDataModel;
import com.privizo.crypto.Models.GraphDataModel;
import com.privizo.crypto.Models.IntervalTypeModel;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity{

    ImageView mSymbolImageView;
    TextView mCoinSymbolText;
    TextView mPriceUsdText;
    TextView mPriceBtcText;
    TextView mOneDayVolumeUsdText;
    TextView mTopPriceText;
    TextView mMarketCapUsdVolume;
    String clickedCoin;
    CoinDataModel coin;
    /**
     * Rebuilt on every graph request; the response handler compares its own params object with
     * this field by identity to tell whether it is still the latest request.
     */
    RequestParams params;
    final String url = "https://api.coinmarketcap.com/v1/ticker/";
    TextView mOneHourChangeText;
    TextView mTwentyfourHoursChangeText;
    TextView mOneWeekChangeText;
    TextView mCoinText;
    Toolbar mToolbar;
    TabLayout tl;
    LineChart mChart;
    LineDataSet dataSet;
    /**
     * Points from the most recent successful graph response, cleared and refilled by the handler
     * before createChart turns them into entries.
     */
    ArrayList<GraphDataModel> graphData;
    /**
     * True until the first successful graph response has been drawn; later responses also ask the
     * chart to recompute its ranges.
     */
    boolean chartFirstLoaded = true;
    /**
     * Currently selected range; supplies the request's limit and the path segment appended to the
     * graph base URL.
     */
    IntervalTypeModel type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        mSymbolImageView = findViewById(R.id.symbolImageViewDetail);
        mCoinText = findViewById(R.id.coinLabel);
        mTopPriceText = findViewById(R.id.topPriceLabel);
        mCoinSymbolText = findViewById(R.id.symbolLabel);
        mPriceUsdText = findViewById(R.id.priceUsdLabel);
        mPriceBtcText = findViewById(R.id.priceBtcLabel);
        mOneDayVolumeUsdText = findViewById(R.id.dayVolumeUsdLabel);
        mMarketCapUsdVolume = findViewById(R.id.marketCapUsdLabel);
        mOneHourChangeText = findViewById(R.id.oneHourChangeDetailTextVİew);
        mTwentyfourHoursChangeText = findViewById(R.id.twentyfourHoursChangeDetailTextVİew);
        mOneWeekChangeText = findViewById(R.id.oneWeekChangeDetailTextVİew);
        mChart = findViewById(R.id.chart);
        mToolbar = findViewById(R.id.toolbar2);
        tl = findViewById(R.id.tabLayout);
        tl.setTabTextColors(getResources().getColorStateList(R.color.md_white_1000));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Back navigation starts MainActivity with a new intent instead of finishing this screen,
        // so the main list is downloaded again when that screen resumes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their label text, and a tab with any other label starts no
                // request; reselecting the current tab does nothing because onTabReselected is
                // empty.
                if (tab.getText().equals("DAY")){
                    type = type.getDailyData();
                    createRequestandStartNetworking(type);
                }
                else if (tab.getText().equals("WEEK")){
                    type = type.getWeeklyData();
                    createRequestandStartNetworking(type);
                }
                else if (tab.getText().equals("MONTH")){
                    type = type.getMonthlyData();
                    createRequestandStartNetworking(type);
                }



            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Intent mIntent = getIntent();
        // The extra holds the symbol as shown in the main list, and it must match a stored symbol
        // exactly for the stored figures to be found.
        clickedCoin = mIntent.getStringExtra("coin");
        graphData = new ArrayList<>();
        // Styling runs before any data arrives, so the listeners and axis formatters are already
        // in place when the first data set is assigned.
        styleGraph();
        type = new IntervalTypeModel();
        type = type.getDailyData();

        // The request is asynchronous and its callback runs after onCreate returns, so coin is
        // already loaded by the time the handler may log its name.
        createRequestandStartNetworking(type);
        // Must run before updateUI, which dereferences coin; when no stored symbol matches, coin
        // stays an empty CoinDataModel.
        getCoinDataFromSharedPrefs();
        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    
    private void updateUI (){
        // All figures come from the stored snapshot of the last main-list download, not from a
        // fresh request.
        Picasso.with(this).load(coin.getSymbolImageUrl()).into(mSymbolImageView);
        mCoinText.setText(coin.getCoinName());
        mTopPriceText.setText("$ "+String.valueOf(coin.getPriceUsd()));
        mCoinSymbolText.setText(coin.getSymbol());
        mPriceUsdText.setText(String.valueOf(coin.getPriceUsd()));
        mPriceBtcText.setText(String.valueOf(coin.getPriceBtc()));
        mOneDayVolumeUsdText.setText(String.valueOf(coin.getDayVolumeUsd()));
        mMarketCapUsdVolume.setText(String.valueOf(coin.getMarketCapUsd()));
        mOneHourChangeText.setText(String.valueOf(coin.getPercentChange1Hour()+" %"));
        mTwentyfourHoursChangeText.setText(String.valueOf(coin.getPercentChange24Hour()+" %"));
        mOneWeekChangeText.setText(String.valueOf(coin.getPercentChange7Day()+ " %"));
        // Negative changes show red, while zero and positive changes show the app's green; the
        // same rule is applied to each of the three periods.
        if (coin.getPercentChange1Hour()<0){
            mOneHourChangeText.setTextColor(Color.RED);
        }else {
            mOneHourChangeText.setTextColor(getResources().getColor(R.color.myGreen));
        }
        if (coin.getPercentChange24Hour()<0){
            mTwentyfourHoursChangeText.setTextColor(Color.RED);
        }else {
            mTwentyfourHoursChangeText.setTextColor(getResources().getColor(R.color.myGreen));
        }
        if (coin.getPercentChange7Day()<0){
            mOneWeekChangeText.setTextColor(Color.RED);
        }else {
            mOneWeekChangeText.setTextColor(getResources().getColor(R.color.myGreen));
        }

        
    }

    private void styleGraph(){
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        // Value labels are drawn on the chart only while no more than 20 values are visible.
        mChart.setMaxVisibleValueCount(20);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawBorders(false);
        // Refits the Y range to the visible points whenever the chart is scrolled or zoomed.
        mChart.setAutoScaleMinMaxEnabled(true);

        mChart.animateX(2000, Easing.EasingOption.EaseInOutExpo);

        mChart.setBackgroundColor(Color.TRANSPARENT);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                DecimalFormat format = new DecimalFormat();
                // Prices under 10 keep up to five decimals and larger ones keep up to two, so
                // 0.0123 shows as "$0.0123" and 1234.5 shows as "$1,234.5".
                if (h.getY()<10.0f){
                    format.applyPattern("#,##0.0####");
                }else {
                    format.applyPattern("#,##0.0#");
                }

                mTopPriceText.setText("$"+format.format(h.getY()));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        
        mChart.getAxisRight().setEnabled(false);

        //Y AXIS
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setGridColor(Color.parseColor("#6BFFFFFF"));
        // Asks for about four labels without forcing even spacing and leaves no gap above the top
        // value; the formatter below turns 1234.5678 into "1,234.568".
        axisLeft.setLabelCount(4, false);
        axisLeft.setSpaceTop(0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DecimalFormat format = new DecimalFormat("#,##0.0##");
                return format.format(value);
            }
        });


        //X AXIS
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(5, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are treated as Unix seconds and multiplied by 1000 to give Date its
                // milliseconds; the label count above forces exactly five evenly spaced dates.
                Date date = new Date((long) value * 1000);
                return new SimpleDateFormat("dd/MM/yy").format(date).toString();
            }
        });

    }
    private void createChart(){

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i=0; i<graphData.size(); i++) {
            // Each point becomes one entry, with its time as x and its close price narrowed to
            // float as y.
            entries.add(new Entry(graphData.get(i).getTime(), (float) graphData.get(i).getClose()));
            Log.e("mygraph", entries.get(i).toString());

        }

        // A new data set replaces the previous one on each call, so points from an earlier range
        // never mix with the new ones.
        dataSet = new LineDataSet(entries, "Label");
        dataSet.setColor(Color.WHITE);
        dataSet.setFillAlpha(0);

        dataSet.setDrawCircles(false);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setLineWidth(3);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawFilled(true);

        LineData lineData = new LineData(dataSet);
        mChart.setData(lineData);
        // Highlighting must be on for taps to reach the value-selected listener that updates the
        // top price label.
        mChart.getData().setHighlightEnabled(true);
        mChart.invalidate();

    }

    private void createRequestandStartNetworking(IntervalTypeModel type){
        // A fresh object for each request is what lets the response handler recognise stale
        // answers by identity.
        params = new RequestParams();

        // The symbol is upper-cased for the API and quoted against USDT, with an aggregate of 1
        // and as many points as the range's limit.
        params.put("fsym", clickedCoin.toUpperCase());
        params.put("tsym", "USDT");
        params.put("aggregate", 1);
        params.put("limit", type.getLimit());

        callGraphDataApi(params, type.getIntervalType());
    }

    private void callGraphDataApi(RequestParams params, String param_IntervalType) {
        // The base URL can be overridden through the graph.url system property, and the range's
        // interval type is appended as the endpoint path.
        String url = System.getProperty("graph.url", "https://min-api.cryptocompare.com/data/") + param_IntervalType;


        AsyncHttpClient mclient = new AsyncHttpClient();
        // Uses a 7000 ms timeout; timeouts and error statuses go to onFailure, which only shows a
        // toast and leaves the current chart in place.
        mclient.setTimeout(7000);
        mclient.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only the latest request's answer is drawn, so a slower earlier tab can't replace it.
                if (params != DetailActivity.this.params) {
                    return;
                }
                // Clearing first makes the chart show only this response's points; if the response
                // is not Success, or parsing throws partway, the list stays empty or partial and
                // the chart is not rebuilt.
                graphData.clear();
                try {

                    String success = response.getString("Response");
                    if (success.equals("Success")) {

                        JSONArray dataJSON = response.getJSONArray("Data");
                        for (int i = 0; i < dataJSON.length(); i++) {
                            GraphDataModel graphDataModel = GraphDataModel.fromJson(dataJSON, i);
                            graphData.add(graphDataModel);
                        }
                        // The first load only sets the data, while later loads also call
                        // notifyDataSetChanged so the chart recomputes its ranges for the new set
                        // before redrawing.
                        if (chartFirstLoaded) {
                            createChart();
                            chartFirstLoaded = false;
                        } else {
                            createChart();
                            mChart.notifyDataSetChanged();
                            mChart.invalidate();

                        }
                    } else {
                        Log.d("mylog", "data is not available for " + coin.getCoinName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable t) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                Log.d("mylog: ", t.toString());
                Toast.makeText(DetailActivity.this, "Request Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {


            }
        });

    }

    private void getCoinDataFromSharedPrefs(){

        // An empty default, so updateUI has an object to read when no stored entry matches the
        // symbol.
        coin = new CoinDataModel();

        //get all coins's data from shared prefs

        SharedPreferences preferences = getSharedPreferences("coins", MODE_PRIVATE);
        Gson gson = new Gson();
        // Reads the list the main screen stores under MyObject after each successful download;
        // symbols are compared case-sensitively and the first match wins.
        String json = preferences.getString("MyObject", "");
        Type listType = new TypeToken<ArrayList<CoinDataModel>>(){}.getType();
        ArrayList<CoinDataModel> dataList = gson.fromJson(json, listType);

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getSymbol().equals(clickedCoin)) {
                coin = dataList.get(i);
                break;
            }
        }


    }




}
