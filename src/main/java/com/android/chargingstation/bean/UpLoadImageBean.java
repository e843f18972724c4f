/*
 * Response bean returning the avatar URL after an image upload.
 */
package com.android.chargingstation.bean;

public class UpLoadImageBean extends RootBean {

    private String avatarurl;

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }
}
