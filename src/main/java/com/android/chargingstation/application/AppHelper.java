/*
 * Persists the city list as a JSON string in the private "config" SharedPreferences and formats
 * amounts given in fen (hundredths of a yuan) into a TextView. The string overloads parse the text
 * and forward to the int versions, so every display path ends in the header-aware int formatter.
 */
package com.android.chargingstation.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.chargingstation.bean.CityBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 1.获取/返回某个app本地的配置等.
 *
 */
public class AppHelper {

    private static final String SP_FILENAME = "config";

    public static void saveCitys(Context context,String citysStr) {
        // apply commits to memory at once and writes to disk asynchronously, so a later getCitys
        // already sees the new value.
        SharedPreferences sp = context.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("citys", citysStr);
        spe.apply();
    }

    /**
     * Returns null, not an empty list, when nothing has been saved or the stored string is empty;
     * the TypeToken keeps the generic element type for Gson.
     */
    public static List<CityBean> getCitys(Context context) {
        List<CityBean> results = null;
        SharedPreferences sp = context.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
        String resultsStr = sp.getString("citys", null);
        if (!TextUtils.isEmpty(resultsStr)) {
            Gson gson = new Gson();
            results = gson.fromJson(resultsStr, new TypeToken<List<CityBean>>() {
            }.getType());
        }
        return results;
    }

    public static void setUserBalance( String fen,TextView moneyTv) {
        // Empty or unparsable text leaves the TextView unchanged; a NumberFormatException is only
        // printed.
        if (!TextUtils.isEmpty(fen)) {
            try {
                int money = Integer.valueOf(fen);
                setUserBalance(money, moneyTv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setUserBalance(int fen, TextView moneyTv) {
        setUserBalanceFormat(null, fen, moneyTv);
    }

    public static void setUserBalanceFormat(String header, String fen, TextView moneyTv) {
        if (!TextUtils.isEmpty(fen)) {
            try {
                int money = Integer.valueOf(fen);
                setUserBalanceFormat(header,money, moneyTv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setUserBalanceFormat(String header,int fen, TextView moneyTv) {
        // Converts fen to yuan, e.g. 1250 becomes 12.5, shown as "12.50", while 1200 becomes 12.0,
        // shown as "12".
        float money = fen * 1.0f / 100;
        if (TextUtils.isEmpty(header)) {
            if (money % 1 == 0) {
                moneyTv.setText(String.format("%d", (int) money));
            } else {
                moneyTv.setText(String.format("%.2f", money));
            }
        }else {
            if (money % 1 == 0) {
                // With a header the value is appended directly, e.g. header "¥" and 300 fen give
                // "¥3".
                moneyTv.setText(header+(int)money);
            } else {
                moneyTv.setText(header+String.format("%.2f", money));
            }
        }
    }


}
