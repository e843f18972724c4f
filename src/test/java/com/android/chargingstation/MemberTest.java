/*
 * Checks member features two ways: through the screens reached from the main screen, and by
 * calling AccountApi and UserApi as built by HttpClient, blocking on each RxJava Observable with
 * toBlocking().single(). Calls that need a member pass the token UserInfoManager holds after
 * login, so each test logs in first, except the province list, which needs none. Verification
 * codes are read back with server.lastCode, and the city list round trip goes through AppHelper
 * with the Robolectric application context.
 */
package com.android.chargingstation;

import android.widget.TextView;

import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.api.UserApi;
import com.android.chargingstation.application.AppHelper;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.CityBean;
import com.android.chargingstation.bean.CitysBean;
import com.android.chargingstation.bean.LoginBean;
import com.android.chargingstation.ui.activity.BillActivity;
import com.android.chargingstation.ui.activity.ChongZhiActivity;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.activity.UserActivity;
import com.android.chargingstation.utils.DecriptUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberTest extends AppTest {

    /**
     * Both API objects are built once for the class and shared by all its tests; the token is
     * passed into each call.
     */
    private static final AccountApi account = HttpClient.getInstance().create(AccountApi.class);
    private static final UserApi user = HttpClient.getInstance().create(UserApi.class);

    /**
     * Read on every call so it always reflects the latest login.
     */
    private static String token() {
        return UserInfoManager.getInstance().getUserInfoBean().getToken();
    }

    /**
     * Fetches the member as the server holds it now, to check that an update was stored.
     */
    private static LoginBean detail() {
        return user.getUserInfo(token()).toBlocking().single();
    }

    @Test
    public void memberScreenShowsTheServersMemberAndOpensBillsAndTopUp() {
        MainActivity main = loginNewMember();
        // The nickname changes on the server before the member screen opens, so the name the test
        // waits for must come from the screen's own request, which also updates UserInfoManager.
        user.updateNickName(token(), "小王").toBlocking().single();
        click(main, R.id.avatar);
        UserActivity screen = follow(main, UserActivity.class);
        waitFor(() -> "小王".equals(((TextView) screen.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals("余额:0", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        assertEquals("小王", UserInfoManager.getInstance().getUserInfoBean().getNickname());

        // Each button is clicked on the member screen and followed into the activity it is
        // expected to start.
        click(screen, R.id.bill_btn);
        follow(screen, BillActivity.class);
        click(screen, R.id.chongzhi_btn);
        follow(screen, ChongZhiActivity.class);
    }

    @Test
    public void accountCallsCheckTheCodeAndChangeTheAccount() {
        String mobile = register();
        loginThroughUi(mobile, PASSWORD);
        // The code is requested with the value 2 here and 3 for the binding below, then read back
        // with lastCode.
        account.getVerificationCode(mobile, "appuser", 2).toBlocking().single();
        String code = server.lastCode(mobile);
        // In these answers optResult is expected to be 1 for the wrong code, "x" plus the real
        // one, and 0 for success.
        assertEquals(1, account.verificationCode(mobile, "appuser", "x" + code).toBlocking().single().getOptResult());
        assertEquals(0, account.verificationCode(mobile, "appuser", code).toBlocking().single().getOptResult());
        assertEquals(0, account.updatePassword(mobile, code, DecriptUtils.MD5("new-pass")).toBlocking().single().getOptResult());
        // After the change, the old password's MD5 no longer logs in and the new one does.
        assertFalse(account.login(mobile, DecriptUtils.MD5(PASSWORD)).toBlocking().single().isSuccess());
        LoginBean relogin = account.login(mobile, DecriptUtils.MD5("new-pass")).toBlocking().single();
        assertTrue(relogin.isSuccess());

        String other = newMobile();
        account.getVerificationCode(other, "appuser", 3).toBlocking().single();
        // Binding uses the token from the new login and a code sent to the other mobile;
        // afterwards that mobile logs in with the same password, so the account itself has moved
        // to it.
        assertEquals(0, account.bindMobile(relogin.getToken(), server.lastCode(other), other).toBlocking().single().getOptResult());
        assertTrue(account.login(other, DecriptUtils.MD5("new-pass")).toBlocking().single().isSuccess());

        // Logging in twice with the same third-party id must give the same member: the string
        // answer is parsed with Gson and compared by mobile, and the raw JSON is checked for
        // success true.
        LoginBean third = account.thirdPartyLogin("oauth-" + other, "微信用户", "http://test.example:19003/a.png", 1)
                .toBlocking().single();
        assertEquals("微信用户", third.getNickname());
        String again = account.thirdPartyLoginString("oauth-" + other, "微信用户", "", 1).toBlocking().single();
        assertEquals(third.getMobile(), new Gson().fromJson(again, LoginBean.class).getMobile());
        assertTrue(again.contains("\"success\":true"));
    }

    @Test
    public void userCallsChangeTheMemberAndRefuseABadToken() {
        loginThroughUi(register(), PASSWORD);
        assertTrue(user.updateRealName(token(), "王小明").toBlocking().single().isSuccess());
        // The address is given as three numeric region ids plus a street text.
        assertTrue(user.updateAddress(token(), 440000, 440300, 440305, "科技园").toBlocking().single().isSuccess());
        assertTrue(user.updateGender(token(), "2").toBlocking().single().isSuccess());
        assertTrue(user.updateAvatar(token(), "http://test.example:19003/x.png").toBlocking().single().isSuccess());
        assertEquals("http://test.example:19003/x.png", detail().getAvatar());
        String mobile = newMobile();
        assertEquals(mobile, user.updateMobile(token(), mobile).toBlocking().single().getMobile());
        assertEquals(mobile, detail().getMobile());

        // Multipart upload: the token goes as a text part and the file as a three-byte PNG part;
        // the returned avatar URL must be what the member detail then shows.
        String url = user.uploadAvatar(RequestBody.create(MediaType.parse("text/plain"), token()),
                MultipartBody.Part.createFormData("file", "a.png",
                        RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})))
                .toBlocking().single().getAvatarurl();
        assertEquals(url, detail().getAvatar());
        // A made-up token is refused both for reading and for changing the member, and the answers
        // come back with success false instead of failing the call.
        LoginBean refused = user.getUserInfo("not-a-token").toBlocking().single();
        assertFalse(refused.isSuccess());
        assertFalse(user.updateNickName("not-a-token", "x").toBlocking().single().isSuccess());
    }

    @Test
    public void provinceCityListRoundTripsThroughTheSettings() {
        CitysBean citys = user.getProvinceCity().toBlocking().single();
        assertTrue(citys.isSuccess());
        // The records are saved as JSON and read back as CityBean objects; the first is expected
        // to be 广东省, with 440300 as its second child, the same id used in the address update.
        AppHelper.saveCitys(RuntimeEnvironment.getApplication(), new Gson().toJson(citys.getRecords()));
        List<CityBean> saved = AppHelper.getCitys(RuntimeEnvironment.getApplication());
        assertEquals(citys.getRecords().size(), saved.size());
        assertEquals("广东省", saved.get(0).getName());
        assertEquals(440300, saved.get(0).getChildren().get(1).getId());
    }
}
