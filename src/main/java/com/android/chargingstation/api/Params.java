/*
 * Builds string maps of request parameters for form-map endpoints.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.application.CSHelper;

import java.util.HashMap;
import java.util.Map;

public class Params {

    public Map<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    //创建只含 token 的Map
    public Map<String, String> create() {

        // create returns a new map holding only the token. Entries added through put live in the
        // params field and are not included.
        Map<String, String> params = new HashMap<>();
        params.put("token", CSHelper.getInstance().getToken());
        return params;
    }

}
