package com.android.chargingstation.bean;

/**
 * Reply of login and member detail: the member's fields next to RootBean's.
 */
public class LoginBean extends UserInfoBean {
}
