package com.android.chargingstation.application;

import com.android.chargingstation.bean.UserInfoBean;

/**
 * Holds the logged-in member for every screen; null until the login sets it.
 */
public class UserInfoManager {

    private static final UserInfoManager instance = new UserInfoManager();

    private UserInfoBean userInfoBean;

    public static UserInfoManager getInstance() {
        return instance;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
