/*
 * Parses area.json on a background thread into three parallel lists for a province, city and
 * district picker, then passes them to the callback from onPostExecute. Index i of the first list
 * is a province, index i of the second holds its city names, and index [i][j] of the third holds
 * the districts of city j. The lists line up only because all three are appended in the same loop.
 */
package com.qualeria.culturalChangNing.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalChangNing.entity.JsonBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the area data file shipped in assets (area.json) off the main thread into the three
 * lists of the area picker, and hands them over on the main thread.
 */
public class AddressTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private AddressCallback mCallback;

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    public AddressTask(Context context, AddressCallback callback) {
        // Keeps the application context so the running task does not hold on to an activity.
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<JsonBean> provinces;
        try (Reader reader = new InputStreamReader(mContext.getAssets().open("area.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure the lists stay empty, and the callback still receives three
            // empty lists.
            return null;
        }
        for (JsonBean province : provinces) {
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> districtsOfCities = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCity()) {
                cities.add(city.getName());
                // Copies the area list, so the picker data and the bean do not share one list.
                districtsOfCities.add(new ArrayList<>(city.getArea()));
            }
            options1Items.add(province);
            options2Items.add(cities);
            options3Items.add(districtsOfCities);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread; an AsyncTask runs only once, so each load needs a new task.
        mCallback.onAddressList(options1Items, options2Items, options3Items);
    }

    public interface AddressCallback {
        void onAddressList(ArrayList<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items);
    }
}
