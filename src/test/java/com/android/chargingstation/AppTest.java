package com.android.chargingstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.ui.activity.LoginActivity;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.utils.DecriptUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1:19003 (test.example resolves there
 * through stubs/hosts), and each test walks the app's screens from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer server = StubServer.start(19003);

    private static final AtomicInteger mobiles = new AtomicInteger();

    protected static final String PASSWORD = "secret1";

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen as the system would; it is closed after the test, which stops its polling. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        screens.clear();
    }

    /** A mobile number no other test uses. */
    protected static String newMobile() {
        return String.format("139%04d%04d", System.nanoTime() % 10000, mobiles.incrementAndGet());
    }

    /** Registers a member through the API, with the code the server printed. */
    protected static String register() {
        String mobile = newMobile();
        AccountApi api = HttpClient.getInstance().create(AccountApi.class);
        api.getVerificationCode(mobile, "appuser", 1).toBlocking().single();
        assertEquals(0, api.register(mobile, server.lastCode(mobile), DecriptUtils.MD5(PASSWORD))
                .toBlocking().single().getOptResult());
        return mobile;
    }

    /** Types the mobile and password on the login screen, taps login and returns what it opens. */
    protected static Intent loginThroughUi(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.mobile_et, mobile);
        type(login, R.id.passwd_et, password);
        click(login, R.id.login_btn);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A new member, logged in from the start, on the charging screen. */
    protected static MainActivity loginNewMember() {
        String mobile = register();
        Intent next = loginThroughUi(mobile, PASSWORD);
        return open(MainActivity.class, next);
    }

    /** Opens the screen that the activity started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the view and lets the main thread run what the tap posted; older toasts are forgotten. */
    protected static void click(View view) {
        ShadowToast.reset();
        view.performClick();
        idle();
    }

    /** Lets the main thread run what is due, and 20 ms more of posted work (layout, delays). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread's posted work until the condition holds; requests run on Rx threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a toast with this text (made with Toast.makeText). */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of the latest toast whose view is the charging screen's own tip view. */
    protected static String latestTip() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.tv_msg)).getText().toString();
    }
}
