/*
 * Drives login through the real LoginActivity and checks what it leaves behind: the next screen it
 * starts, the member data kept in UserInfoManager, and the token that CSHelper and Params attach
 * to requests. The tests that log in first register a fresh mobile through the shared AppTest
 * helpers, so they never share an account.
 */
package com.android.chargingstation;

import android.content.Intent;

import com.android.chargingstation.api.Params;
import com.android.chargingstation.application.CSHelper;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.ui.activity.LoginActivity;
import com.android.chargingstation.ui.activity.MainActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensChargingScreenWithTheMembersBalance() {
        String mobile = register();
        Intent next = loginThroughUi(mobile, PASSWORD);
        // The login screen only records the intent it started; the test checks its target, then
        // opens MainActivity with that very intent below.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, UserInfoManager.getInstance().getUserInfoBean().getMobile());
        assertNotNull(UserInfoManager.getInstance().getUserInfoBean().getToken());
        MainActivity main = open(MainActivity.class, next);
        // A newly registered member has paid nothing in yet, so the balance label is expected to
        // read 0.
        assertEquals("余额:0", ((android.widget.TextView) main.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        // The three clicks follow the order of the screen's checks: empty mobile first, then empty
        // password, then a password the server rejects, each with its own toast.
        click(login, R.id.login_btn);
        waitForToast("请输入手机号");
        type(login, R.id.mobile_et, register());
        click(login, R.id.login_btn);
        waitForToast("请输入密码");
        type(login, R.id.passwd_et, "wrong");
        click(login, R.id.login_btn);
        waitForToast("手机号或密码错误");
        // A refused login starts no activity and leaves the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void helperMapsCarryTheLoggedInToken() {
        loginThroughUi(register(), PASSWORD);
        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        assertEquals(token, CSHelper.getInstance().getToken());
        assertEquals(token, CSHelper.getInstance().getParamsWithToken().get("token"));
        Params params = new Params();
        params.put("pageSize", "30");
        assertEquals("30", params.params.get("pageSize"));
        // The test expects create() to return a one-entry map holding only the token, although
        // pageSize was put into the same Params before.
        Map<String, String> created = params.create();
        assertEquals(1, created.size());
        assertEquals(token, created.get("token"));
    }
}
