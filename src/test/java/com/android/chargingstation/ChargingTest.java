/*
 * Drives the charging screen through its real UI against the test server. scan taps the scan
 * button, types a pillar code into the scanner screen and hands the scanner's result back to the
 * charging screen. waitForCountdown waits out the lock that follows a start or stop, and
 * confirmMoney fills and confirms the latest input dialog. The tests cover a full session from
 * start to bill, the choice of amount, time or power, a session restored from the server with its
 * button guards, and leaving during the countdown.
 */
package com.android.chargingstation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.ChargePillarApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.HistoryBean;
import com.android.chargingstation.bean.ListenHistoryBean;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.custom.BillPopupWindow;
import com.android.chargingstation.ui.custom.MoneyDialog;
import com.android.chargingstation.ui.custom.WheelView;
import com.android.chargingstation.utils.DecriptUtils;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargingTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the scan button, types the pillar code into the scanner and hands its answer back. */
    private static void scan(MainActivity main, String code) {
        click(main, R.id.qrCodeImage);
        // The scanner is opened from the intent that the tap recorded, so that receiveResult below
        // can match it to the request.
        Intent scan = shadowOf(main).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, scan);
        type(capture, android.R.id.input, code);
        click(capture, android.R.id.button1);
        // Delivers the scanner's result code and intent to the charging screen, as
        // onActivityResult would receive them.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Waits out the 8 second countdown that follows a start or stop. */
    private static void waitForCountdown(MainActivity main) {
        // The first wait is needed: a check for enabled alone would pass at once, before the lock
        // has even begun.
        waitFor(() -> !main.isEnableView());
        waitFor(main::isEnableView);
    }

    /**
     * Used for the amount and the power dialogs alike; the value goes into the latest dialog's
     * money_et field.
     */
    private static void confirmMoney(String amount) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.money_et)).setText(amount);
        click(dialog.findViewById(R.id.confirm_btn));
    }

    /**
     * Builds the multipart fields for controlChargePillar for pillar CP1004. A duration of 90
     * shows on the screen as 1小时30分.
     */
    private static Map<String, RequestBody> control(String token, String rchId, int action) {
        Map<String, RequestBody> params = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        params.put("token", RequestBody.create(text, token));
        params.put("deviceNumber", RequestBody.create(text, "CP1004"));
        params.put("rchId", RequestBody.create(text, rchId));
        params.put("action", RequestBody.create(text, "" + action));
        params.put("duration", RequestBody.create(text, "90"));
        return params;
    }

    @Test
    public void scanStartAndStopEndWithTheBill() {
        MainActivity main = loginNewMember();
        scan(main, "CP1001");
        // State 2 is the state that the screen labels as ready to start, as the next assertion
        // shows.
        waitFor(() -> main.getChargeState() == 2);
        assertEquals("可开始充电", text(main, R.id.state_tip));
        assertEquals("CP1001", text(main, R.id.edit));

        click(main, R.id.money_icon);
        confirmMoney("50");
        assertEquals("50元", text(main, R.id.money_text));

        click(main, R.id.start_btn);
        // After the countdown, start is disabled and stop is enabled, and the figures from the
        // server's polling begin to appear.
        waitForCountdown(main);
        assertFalse(main.findViewById(R.id.start_btn).isEnabled());
        assertTrue(main.findViewById(R.id.stop_btn).isEnabled());
        waitFor(() -> text(main, R.id.number_tip).startsWith("已消费"));
        assertEquals("充电中...", text(main, R.id.state_tip));
        waitFor(() -> !"00:00:00".equals(text(main, R.id.time_tv)));

        click(main, R.id.stop_btn);
        waitForCountdown(main);
        // The stop ends in a bill popup that shows the amount spent; afterwards start is enabled
        // again and the code field is empty.
        waitFor(() -> latestPopup() instanceof BillPopupWindow);
        PopupWindow bill = latestPopup();
        assertTrue(bill.isShowing());
        assertTrue(((TextView) bill.getContentView().findViewById(R.id.bill_amount_tv)).getText().toString()
                .startsWith("消费金额: "));
        assertTrue(main.findViewById(R.id.start_btn).isEnabled());
        assertEquals("", text(main, R.id.edit));
    }

    @Test
    public void eachMethodIsChosenInTurnAndTheLastOneStarts() {
        MainActivity main = loginNewMember();
        click(main, R.id.money_icon);
        // Before a scan, the money and start buttons only show a tip and open no dialog.
        assertEquals("请扫码登录使用充电桩", latestTip());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MoneyDialog);
        click(main, R.id.start_btn);
        assertEquals("请扫码登录使用充电桩", latestTip());

        scan(main, "CP1002");
        waitFor(() -> main.getChargeState() == 2);
        // Pressing stop while the screen is ready only repeats the ready tip.
        click(main, R.id.stop_btn);
        assertEquals("可开始充电", latestTip());
        click(main, R.id.money_icon);
        // An empty amount is refused with a toast; the second try sets 12.
        confirmMoney("");
        assertEquals("请先输入金额", ShadowToast.getTextOfLatestToast());
        confirmMoney("12");
        assertEquals("12元", text(main, R.id.money_text));

        click(main, R.id.time_icon);
        PopupWindow time = latestPopup();
        // Submitting with both wheels at zero is refused.
        click(time.getContentView().findViewById(R.id.submit_btn));
        assertEquals("充电时间不能为0", ShadowToast.getTextOfLatestToast());
        ((WheelView) time.getContentView().findViewById(R.id.hour_wheel)).setCurrentItem(1);
        ((WheelView) time.getContentView().findViewById(R.id.minute_wheel)).setCurrentItem(6);
        click(time.getContentView().findViewById(R.id.submit_btn));
        // Hour item 1 and minute item 6 give 1小时30分钟, and choosing a time resets the amount to its
        // placeholder.
        assertEquals("1小时30分钟", text(main, R.id.time_text));
        assertEquals("金额", text(main, R.id.money_text));

        click(main, R.id.power_icon);
        confirmMoney("3");
        assertEquals("3kw/h", text(main, R.id.power_text));
        // Choosing power in turn resets the time, so only the method chosen last stays set.
        assertEquals("时间", text(main, R.id.time_text));

        click(main, R.id.start_btn);
        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        ChargePillarApi api = HttpClient.getInstance().create(ChargePillarApi.class);
        waitForCountdown(main);
        ListenHistoryBean history = api.listenHistory(token).toBlocking().single();
        HistoryBean running = new Gson().fromJson(history.getRecord(), HistoryBean.class);
        // The running record on the server carries power 3 and no amount, so start sent only the
        // method chosen last.
        assertEquals(3, running.getPower());
        assertEquals(0, running.getAmount());
        click(main, R.id.stop_btn);
        waitForCountdown(main);
    }

    @Test
    public void runningSessionIsRestoredAndTheStateGuardsEachButton() {
        String mobile = register();
        Intent next = loginThroughUi(mobile, PASSWORD);
        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        ChargePillarApi api = HttpClient.getInstance().create(ChargePillarApi.class);
        // The session is started on the server directly, before the charging screen opens, so the
        // screen has to restore it.
        String rchId = api.chargePillarAuth(token, "CP1004").toBlocking().single().getRchId();
        api.listenState(token, 1, rchId).toBlocking().single();
        assertEquals(0, api.controlChargePillar(control(token, rchId, 1)).toBlocking().single().getOptResult());

        MainActivity main = open(MainActivity.class, next);
        // State 3 is the running state; the restored screen shows the pillar code and the
        // 90-minute duration.
        waitFor(() -> main.getChargeState() == 3);
        assertEquals("CP1004", text(main, R.id.edit));
        assertEquals("1小时30分", text(main, R.id.time_text));
        assertFalse(main.findViewById(R.id.start_btn).isEnabled());
        assertTrue(main.findViewById(R.id.stop_btn).isEnabled());

        // While charging runs, start and money only show tips, and the scan button opens nothing.
        click(main, R.id.start_btn);
        assertEquals("充电中...", latestTip());
        click(main, R.id.money_icon);
        assertEquals("充电中不可操作", latestTip());
        click(main, R.id.qrCodeImage);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logging in elsewhere replaces the token: the next poll fails and shows the exception tip.
        HttpClient.getInstance().create(AccountApi.class)
                .login(UserInfoManager.getInstance().getUserInfoBean().getMobile(), DecriptUtils.MD5(PASSWORD))
                .toBlocking().single();
        // State 8 is the state that the screen shows as a charging failure; stop then only repeats
        // that tip.
        waitFor(() -> main.getChargeState() == 8);
        assertEquals("充电异常", latestTip());
        click(main, R.id.stop_btn);
        assertEquals("充电异常", latestTip());
    }

    @Test
    public void backTwiceLeavesTheChargingScreenAndEndsItsCountdown() throws InterruptedException {
        MainActivity main = loginNewMember();
        scan(main, "CP1008");
        waitFor(() -> main.getChargeState() == 2);
        click(main, R.id.start_btn);
        waitFor(() -> !main.isEnableView());
        // The first back only warns; the second one finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Destroying the screen now, rather than only after the test, lets the sleep below check
        // that the countdown ended with it.
        closeScreens();
        // 9 seconds is longer than the 8 second countdown, so a countdown still running would have
        // enabled the views again.
        Thread.sleep(9000);
        idle();
        assertFalse(main.isEnableView());
    }
}
