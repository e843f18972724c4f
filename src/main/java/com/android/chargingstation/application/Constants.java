package com.android.chargingstation.application;

/**
 * 1.定义全局常量
 * <p>
 * 2.配置项放这里 例如:BASE_URL...
 */
public interface Constants {

    /*************
     * 配置项
     ************/
    //测试服
    String BASE_URL = "http://test.example:19003/";

    //最大缓存图片到本地的数量，即 图片缓存  目录中最多能控制多少张图片
    int BITMAP_MAX_SIZE = 100;
    /**
     * 扫描间隔
     */
    int SCAN_INTERVAL = 80;
}
