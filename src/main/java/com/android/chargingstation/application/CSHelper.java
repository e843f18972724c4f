/*
 * Lazily created singleton for app-wide state; getParamsWithToken builds a new request parameter
 * map containing only the current user's token, read from UserInfoManager.
 */
package com.android.chargingstation.application;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.管理Application生命周期的放这里.
 * <p>
 * 2.APP全局配置的缓存放这里.
 */
public class CSHelper {

    public static CSHelper mCSHelper;

    public static CSHelper getInstance() {
        // Double-checked creation: only the first caller, under the class lock, constructs the
        // instance.
        if (mCSHelper == null) {
            synchronized (CSHelper.class) {
                if (mCSHelper == null) {
                    mCSHelper = new CSHelper();
                }
            }
        }
        return mCSHelper;
    }

    private CSHelper() {

    }

    /**
     * Currently performs no work.
     */
    public void init() {
    }

    public Map<String, String> getParamsWithToken() {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        return params;
    }

    public String getToken() {
        return UserInfoManager.getInstance().getUserInfoBean().getToken();
    }
}
