package com.android.chargingstation.api;

import java.util.HashMap;
import java.util.Map;

public class Params {

    public Map<String, String> params = new HashMap<>();

    public void put(String key, String value) {
    }

    //创建只含 token 的Map
    public Map<String, String> create() {

        // Builds a new local map that shadows the params field.
        Map<String, String> params = new HashMap<>();
        params.put("token", "token");
        return params;
    }

}
