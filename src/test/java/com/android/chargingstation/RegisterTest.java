/*
 * Walks the registration screen opened from the login screen: requesting a code, filling in the
 * form, and handing the new mobile back to the login screen. fill types all three fields, sets the
 * agreement box and submits, so each call is one attempt, and every refusal shows as a toast.
 * Codes are read back with server.lastCode.
 */
package com.android.chargingstation;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.ui.activity.LoginActivity;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    private static RegisterActivity openRegister(LoginActivity login) {
        click(login, R.id.register_tv);
        return follow(login, RegisterActivity.class);
    }

    private static void fill(RegisterActivity register, String mobile, String code, String passwd, boolean agree) {
        type(register, R.id.account_et, mobile);
        type(register, R.id.code_et, code);
        type(register, R.id.passwd_et, passwd);
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(agree);
        click(register, R.id.register_btn);
    }

    @Test
    public void newUserRegistersAndLogsInWithTheReturnedMobile() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.register_tv);
        // The start request is peeked, not taken, so it is still there for follow; its intent is
        // kept because Robolectric needs the result handed back by hand with receiveResult.
        Intent registerIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = follow(login, RegisterActivity.class);
        String mobile = newMobile();
        type(register, R.id.account_et, mobile);
        click(register, R.id.code_btn);
        waitForToast("验证码已发送");

        fill(register, mobile, server.lastCode(mobile), PASSWORD, true);
        // The register screen finishes once registration succeeds, so waiting for isFinishing is
        // waiting for the server's answer.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The register screen's result code and intent go to the login screen, which is expected
        // to fill its mobile field from them.
        shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(mobile, ((TextView) login.findViewById(R.id.mobile_et)).getText().toString());

        type(login, R.id.passwd_et, PASSWORD);
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndUncheckedAgreementAreRefused() {
        RegisterActivity register = openRegister(open(LoginActivity.class, null));
        click(register, R.id.code_btn);
        waitForToast("请输入手机号");
        String mobile = newMobile();
        // The refusals are checked in the order the screen checks them: mobile, code, password,
        // then the agreement box, each time with the other fields filled.
        fill(register, "", "1", "p", true);
        waitForToast("请输入手机号");
        fill(register, mobile, "", "p", true);
        waitForToast("请输入验证码");
        fill(register, mobile, "123456", "", true);
        waitForToast("请输入密码");
        fill(register, mobile, "123456", "p", false);
        waitForToast("请先同意用户使用协议");
    }

    @Test
    public void wrongCodeAndTakenMobileAreRefused() {
        RegisterActivity register = openRegister(open(LoginActivity.class, null));
        String mobile = newMobile();
        type(register, R.id.account_et, mobile);
        click(register, R.id.code_btn);
        waitForToast("验证码已发送");
        // Picks a six-digit code that is sure to differ from the one sent, whichever that was.
        String wrong = server.lastCode(mobile).equals("000000") ? "111111" : "000000";
        fill(register, mobile, wrong, PASSWORD, true);
        waitForToast("手机验证码不正确");

        // register() makes a mobile that already has an account.
        String taken = register();
        type(register, R.id.account_et, taken);
        click(register, R.id.code_btn);
        waitForToast("此手机号已经注册过");
        // A code sent for another purpose is right, yet the mobile is taken.
        HttpClient.getInstance().create(AccountApi.class).getVerificationCode(taken, "appuser", 2).toBlocking().single();
        // Submitting still stops at the taken-mobile check and leaves the screen open.
        fill(register, taken, server.lastCode(taken), PASSWORD, true);
        waitForToast("此手机号已经注册过");
        assertTrue(!register.isFinishing());
    }
}
