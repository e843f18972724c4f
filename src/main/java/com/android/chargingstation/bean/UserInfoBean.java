package com.android.chargingstation.bean;

/**
 * The member as the server sends it; balance is in fen.
 */
public class UserInfoBean extends RootBean {

    private String token;

    private String mobile;

    private String nickname;

    private String avatar;

    private String balance;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }
}
