package com.android.chargingstation.bean;

public interface ChargePillarState {

    //空闲中
    int free = 0;

    //读取数据中
    int reading = 1;

    //可开始充电
    int canCharge = 2;

    //充电中...
    int chargeing = 3;

    //充电完成
    int chargeStop = 4;

    //服务完成
    int serviceComplete = 5;

    //服务错误
    int serviceError = 6;

    //服务取消
    int serviceCancel = 7;

    //充电异常
    int excepiton = 8;

    //未鉴权
    int noAuth = 9;

    //鉴权中
    int authing = 10;

    //鉴权失败
    int authFairl = 12;

    //鉴权成功
    int authSussess = 11;

    /**
     * Indexed by state value. authSussess (11) is declared after authFairl (12), but the tips
     * follow the numbers.
     */
    String[] stateTips = new String[]{"桩空闲中", "请连接线缆", "可开始充电", "充电中...", "充电已完成",
            "服务已完成","服务错误", "服务取消", "充电异常", "未鉴权", "鉴权中", "鉴权成功", "鉴权失败"};
}
