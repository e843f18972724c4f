/*
 * Sends broadcasts with the push SDK's PushManager.ACTION to the app's own package, then reads
 * what the app's receiver logged under the GetuiSdkDemo tag through Robolectric's ShadowLog. The
 * extra "action" picks the case: 10001 carries a payload and 10009 a tag result, and the receiver
 * is expected to log each one.
 */
package com.android.chargingstation;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class PushTest extends AppTest {

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GetuiSdkDemo")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * setPackage limits delivery to this app; idle then lets the receiver run before the logs are
     * read.
     */
    private static void push(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(intent.setAction(PushManager.ACTION).setPackage(context.getPackageName()));
        idle();
    }

    @Test
    public void receiverHandlesThePushServiceBroadcasts() {
        idle();
        // The app's start initialised the push SDK, which reported its client id and online state.
        assertTrue(logs().contains("cid : " + PushManager.getInstance().getClientid()));
        assertTrue(logs().contains("online = true"));

        push(new Intent().putExtra("action", 10001).putExtra("payload", "hello".getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1"));
        assertTrue(logs().contains("receiver payload : hello"));

        // The two tag results differ only in code: 20003 is expected to log a failure for a
        // repeated tag, and 0 a success.
        push(new Intent().putExtra("action", 10009).putExtra("sn", "7").putExtra("code", "20003"));
        assertTrue(logs().contains("settag result sn = 设置标签失败, 标签重复"));
        push(new Intent().putExtra("action", 10009).putExtra("sn", "8").putExtra("code", "0"));
        assertTrue(logs().contains("settag result sn = 设置标签成功"));
    }
}
