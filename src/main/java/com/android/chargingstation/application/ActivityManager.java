/*
 * Keeps a registry of live BaseActivity instances and provides static helpers to start or finish
 * activities with slide animations. Activities register in onCreate with addActivity and
 * unregister in onDestroy with removeActivity, so finishAll can close every activity still
 * registered. Each start helper ends in one of the two Intent-based overloads, which launch first
 * and then apply the enter animation. putParams is the shared path for attaching a single extra.
 */
package com.android.chargingstation.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 一 [功能说明]:管理所有activity
 * <p>
 * 二 [使用说明]:
 * 让activity继承BaseActivity
 * 在onCreate方法里添加 {@link ActivityManager#addActivity(BaseActivity)}
 * 在onDestroy方法里添加 {@link ActivityManager#removeActivity(BaseActivity)}
 * 用法：{@link ActivityManager#getInstance()}
 */
public class ActivityManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    public static ActivityManager instance = new ActivityManager();
    /**
     * The registry shared by add, remove and finishAll; it holds only activities registered and
     * not yet removed.
     */
    public List<BaseActivity> mList = new LinkedList<BaseActivity>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(BaseActivity baseActivity) {
        mList.add(baseActivity);
    }

    public void removeActivity(BaseActivity baseActivity) {
        mList.remove(baseActivity);
    }

    /**
     * Calls finish on each registered activity but does not clear the list; entries leave it only
     * through removeActivity.
     */
    public void finishAll() {
        for (BaseActivity baseActivity : mList) {
            baseActivity.finish();
        }
    }

    //************************ Activity通用工具方法 *********************

    public static void startActivity(AppCompatActivity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must run right after startActivity or finish to affect that
        // transition, so the animation call always comes second.
        openAnim(activity);
    }

    public static void startActivityForResult(AppCompatActivity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        openAnim(activity);
    }

    /**
     * Builds an explicit Intent to cls carrying one extra, then delegates to the Intent overload
     * so the same animation applies.
     */
    public static void startActivityForResult(AppCompatActivity activity, Class<?> cls, String key, Object value,
                                              int requestCode) {
        Intent intent = new Intent(activity, cls);
        putParams(intent, key, value);
        startActivityForResult(activity, intent, requestCode);
    }

    public static void startActivityForResult(AppCompatActivity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        startActivityForResult(activity, intent, requestCode);
    }

    public static void startActivity(AppCompatActivity activity, Class<?> cls, String key, Object value) {
        Intent intent = new Intent(activity, cls);
        putParams(intent, key, value);
        startActivity(activity, intent);

    }

    public static void startActivity(AppCompatActivity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(activity, intent);
    }

    /**
     * 通过intent传递参数
     * 支持9种类型
     */
    public static void putParams(Intent intent, String key, Object value) {
        // Order matters: the specific types are tested before Serializable, and Serializable
        // before Parcelable, so an object implementing both is sent as Serializable.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            // A null value matches no instanceof test and ends here, as does any unsupported type;
            // Error is unchecked, so callers are not forced to handle it.
            throw new Error("不支持的传递类型");
        }
    }

    /**
     * Forward transition: the new screen enters from the right while the old one leaves to the
     * left.
     */
    private static void openAnim(AppCompatActivity activity) {
        activity.overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }

    /**
     * Reverse of openAnim, used when going back.
     */
    public static void outAnim(AppCompatActivity activity) {
        activity.overridePendingTransition(R.anim.left_enter, R.anim.right_out);
    }

    /**
     * 关闭当前Activity并执行动画
     */
    public static void finish(AppCompatActivity activity) {
        // Finishes first, then overrides the exit transition with the back animation.
        activity.finish();
        outAnim(activity);
    }
}
