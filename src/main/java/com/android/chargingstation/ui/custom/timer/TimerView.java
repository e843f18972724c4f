/*
 * Vertical compound view that counts seconds while an image spins, with money or power tips below
 * the time. start schedules a one-second task on a java.util.Timer, and each run posts a message
 * to handler, which shows seconds and then adds one. stop and pause cancel the task but keep the
 * count, and reset also zeroes it. destoryTimer ends the timer for good.
 */
package com.android.chargingstation.ui.custom.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.chargingstation.R;
import com.android.chargingstation.ui.custom.TimeTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时控件
 */
public class TimerView extends LinearLayout {
    /**
     * Shared by every start; only destoryTimer sets it to null.
     */
    private Timer mTimer;

    //时间显示
    @BindView(R.id.time_tv)
    TimeTextView timeTv;
    //小老鼠
    @BindView(R.id.mouse)
    ImageView mouse;
    //状态提示
    @BindView(R.id.state_tip)
    TextView stateTip;
    //数量提示
    @BindView(R.id.number_tip)
    TextView numberTip;

    private TimerTask timerTask;

    /**
     * Next value handler will show. setTimeCount and reset set it, and each tick raises it by one.
     */
    private int seconds = 0;
    boolean isPlaying;
    Animation operatingAnim;

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.timerview_layout, this, true);
        ButterKnife.bind(this, view);
        timeTv.setTimeFormatText(seconds);

        mTimer = new Timer();
        // 布局完成后让图标宽度与高度一致
        mouse.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = mouse.getLayoutParams();
                int w = mouse.getHeight();
                layoutParams.width = w;
                mouse.setLayoutParams(layoutParams);
                // Removed after the first layout pass so the width is set once, not on every
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lir = new LinearInterpolator();
        operatingAnim.setInterpolator(lir);

    }

    public void setTip(String tip) {
        // Null or empty text leaves the previous tip shown; clearTips is the way to blank it.
        if (!TextUtils.isEmpty(tip)) {
            stateTip.setText(tip);
        }
    }

    /**
     * 每隔1000ms发送一个空消息给handler
     */
    public void start() {
        isPlaying = true;
        mouse.startAnimation(operatingAnim);
        // A task still running from an earlier start is cancelled, so the count advances once a
        // second.
        if (timerTask != null) {
            timerTask.cancel();
        }
        // With delay 0 the first tick comes at once: after reset it shows 0, and one second later
        // it shows 1.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so it only posts; the text is changed by
                // handler on its own thread.
                handler.sendEmptyMessage(0);
            }
        };
        // Each call schedules its task on the shared timer.
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    public void stop() {
        isPlaying = false;
        // clearAnimation stops the spin. seconds is kept, so a later start resumes the count.
        mouse.clearAnimation();
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void reset() {
        stop();
        seconds = 0;
        timeTv.setTimeFormatText(seconds);
    }

    public void pause() {
        // Same as stop: the count is kept for the next start.
        stop();
    }

    /**
     * 取消计时任务和计时器，并释放handler
     */
    public void destoryTimer() {
        // Call last: start needs mTimer, which this leaves null.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * 每收到一次消息，显示当前秒数并加一
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Shows, then increments: after setTimeCount(90) the next tick shows 90 and leaves
                // seconds at 91.
                timeTv.setTimeFormatText(seconds);
                seconds++;
            }
        }
    };

    public void setMoneyTip(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Float.valueOf throws on text that is not a number, and the catch below then
                // leaves the tip unchanged.
                float money = Float.valueOf(text);
                // A whole amount drops the decimals: "12" gives 已消费12元, "12.5" gives 已消费12.50元.
                if ((money % 1) == 0) {
                    numberTip.setText(String.format("已消费%d元", (int) money));
                } else {
                    numberTip.setText(String.format("已消费%.2f元", money));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPowerTip(String power) {
        if (!TextUtils.isEmpty(power)) {
            try {
                float money = Float.valueOf(power);
                // Same rule as setMoneyTip: "3" gives 3KW/H, "2.5" gives 2.50KW/H.
                if ((money % 1) == 0) {
                    numberTip.setText(String.format("%dKW/H", (int) money));
                } else {
                    numberTip.setText(String.format("%.2fKW/H", money));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void setTimeCount(int time) {
        // Only the shown value changes; a running task keeps ticking from the new count.
        seconds=time;
        timeTv.setTimeFormatText(seconds);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void clearTips(){
        numberTip.setText("");
        stateTip.setText("");
    }
}
