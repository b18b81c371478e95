/*
 * Shared helpers for model classes: a NetWorkManager taken from NetWorkManager.builder(),
 * null-tolerant JSON reading, number-to-text formatting and null-skipping map filling.
 */
package com.qualeria.culturalChangNing.base;

import android.util.Log;

import com.qualeria.culturalChangNing.network.NetWorkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    public NetWorkManager networkManager = NetWorkManager.builder();
    public String TAG;

    /**
     * Returns null when data or key is null, an empty string when the key is absent or JSON null,
     * and the value otherwise; a JSONException is logged and also yields an empty string.
     */
    protected String getString(JSONObject data, String key) {
        if (data == null || key == null) {
            return null;
        }
        String string = "";
        try {
            if (data.has(key) && !data.isNull(key))
                string = data.getString(key);

        } catch (JSONException e) {
            Log.d("解析json错误", "key:" + key);
            e.printStackTrace();
        }
        return string;
    }





    /**
     * Truncates a numeric string toward zero and pads single digits: "7.9" gives "07" and "12.3"
     * gives "12"; null, "" or "null" give "0". Non-numeric text throws NumberFormatException from
     * Double.parseDouble.
     */
    public String getInteger(String value) {

        if (null == value || value.equals("")||value.equals("null"))
            return "0";
        String string = "";
        double valueDouble = 0;
        valueDouble = Double.parseDouble(value);
        int valueInt = (int) valueDouble;
        string = valueInt + "";
        if (string.length() == 1) {
            string = "0" + string;
        }
        return string;
    }

    /**
     * Null values are skipped, so this method never puts a null value into the map.
     */
    public void putMap(Map<String, String> map, String key, String value) {
            if (value != null) {
                map.put(key, value);
            }
    }

    /**
     * Calls the static NetWorkManager.connectionStop only while this model's networkManager field
     * is non-null.
     */
    public void connectionStop() {
        if (networkManager != null) {
            NetWorkManager.connectionStop();
        }
    }
}
