/*
 * Gender codes paired with their display labels.
 */
package com.android.chargingstation.bean;

public interface Gender {
    String man = "1";
    String manValue = "男";

    String woman = "2";
    String womanValue = "女";
}
