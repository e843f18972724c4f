package com.android.chargingstation.application;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Installs LeakCanary, whose watcher every screen hands itself to when destroyed, and starts the
 * push SDK, whose broadcasts PushDemoReceiver handles.
 */
public class MyApplication extends Application {

    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        return ((MyApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        PushManager.getInstance().initialize(this);
    }
}
