/*
 * Drives the top-up screen reached through the member screen, paying by WeChat or Alipay through
 * SDK classes whose answers a test can set. The submit button is enabled only once an amount is
 * picked or typed, while the pay method is checked only on submit. WeChat answers by starting
 * WXPayEntryActivity, which the test opens itself; Alipay answers from PayTask.payV2, shown as a
 * toast. unpaidAgain resets both static settings after each test.
 */
package com.android.chargingstation;

import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.android.chargingstation.ui.activity.ChongZhiActivity;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.activity.UserActivity;
import com.android.chargingstation.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopUpTest extends AppTest {

    private static ChongZhiActivity openTopUp() {
        MainActivity main = loginNewMember();
        click(main, R.id.avatar);
        UserActivity user = follow(main, UserActivity.class);
        click(user, R.id.chongzhi_btn);
        return follow(user, ChongZhiActivity.class);
    }

    /**
     * Checks a radio button, then idles before the test reads the screen.
     */
    private static void check(ChongZhiActivity activity, int id) {
        ((RadioButton) activity.findViewById(id)).setChecked(true);
        idle();
    }

    /** Submits the order; WeChat answers by starting the app's WXPayEntryActivity, opened here. */
    private static void payByWeChat(ChongZhiActivity activity) {
        click(activity, R.id.submit_btn);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        follow(activity, WXPayEntryActivity.class);
        idle();
    }

    @After
    public void unpaidAgain() {
        // null restores PayTask's default status "4000"; these settings are static, so without
        // this reset one test's answer would carry into the next.
        PayTask.setResultStatus(null);
        WXAPIFactory.setErrCode(null);
    }

    @Test
    public void presetAmountByWeChatShowsWeChatsAnswer() {
        ChongZhiActivity activity = openTopUp();
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
        check(activity, R.id.tab3);
        assertTrue(activity.findViewById(R.id.submit_btn).isEnabled());
        check(activity, R.id.tab_wx);
        payByWeChat(activity);
        PayReq req = WXAPIFactory.getLastRequest();
        // The app's PayReq is checked for its appId and the fixed package value; prepay id and
        // sign are only checked to be present.
        assertEquals("wx-stub-app", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertNotNull(req.prepayId);
        assertNotNull(req.sign);
        // With no error code set, the answer is expected to show as a failure toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setErrCode(-2);
        payByWeChat(activity);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.setErrCode(0);
        payByWeChat(activity);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void typedAmountByAlipayShowsThePaymentsAnswer() {
        ChongZhiActivity activity = openTopUp();
        check(activity, R.id.tab0);
        type(activity, R.id.money_et, "1.5");
        // Typing an amount unchecks the preset amount button.
        assertFalse(((RadioButton) activity.findViewById(R.id.tab0)).isChecked());
        check(activity, R.id.tab_ali);
        click(activity, R.id.submit_btn);
        waitForToast("支付失败");
        // With no status set, payV2 answers "4000", shown as a failure; it also keeps the order
        // info it was given, which must carry this app_id.
        assertTrue(PayTask.getLastOrderInfo().contains("app_id=YOUR_ALIPAY_APP_ID"));

        // Status 8000 is expected to show that the payment is being confirmed, and 9000 that it
        // succeeded.
        PayTask.setResultStatus("8000");
        click(activity, R.id.submit_btn);
        waitForToast("支付结果确认中,后台收到之后会自动确认");
        PayTask.setResultStatus("9000");
        click(activity, R.id.submit_btn);
        waitForToast("支付成功");
    }

    @Test
    public void missingAmountOrPayMethodIsRefused() {
        ChongZhiActivity activity = openTopUp();
        type(activity, R.id.money_et, "5");
        // Typing an amount enables submit, and clearing it disables it again.
        assertTrue(activity.findViewById(R.id.submit_btn).isEnabled());
        type(activity, R.id.money_et, "");
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
        check(activity, R.id.tab8);
        click(activity, R.id.submit_btn);
        // An amount with no pay method is refused only on submit.
        waitForToast("请先选择支付方式");
        check(activity, R.id.tab_wx);
        // A lone "." is not an amount, so once a pay method is chosen the refusal moves to the
        // amount.
        type(activity, R.id.money_et, ".");
        click(activity, R.id.submit_btn);
        waitForToast("请先输入充值金额");
    }
}
