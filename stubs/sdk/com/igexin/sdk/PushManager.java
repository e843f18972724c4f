// Stand-in for the Getui push SDK's PushManager: no push service or network. initialize() makes a
// random client id and sends the two broadcasts the service would send on start (client id, then
// online state) to this app's package with action ACTION.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static PushManager instance;

    private boolean initialized;
    private String clientid;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Marks the stand-in as started and broadcasts action 10002 (with "clientid") and action 10007
     * (with "onlineState" true). The client id is made once and kept.
     */
    public void initialize(Context context) {
        initialized = true;
        if (clientid == null) {
            clientid = UUID.randomUUID().toString();
        }

        Intent cidIntent = new Intent(ACTION);
        cidIntent.setPackage(context.getPackageName());
        cidIntent.putExtra("action", 10002);
        cidIntent.putExtra("clientid", clientid);
        context.sendBroadcast(cidIntent);

        Intent onlineIntent = new Intent(ACTION);
        onlineIntent.setPackage(context.getPackageName());
        onlineIntent.putExtra("action", 10007);
        onlineIntent.putExtra("onlineState", true);
        context.sendBroadcast(onlineIntent);
    }

    /**
     * Nothing is sent; returns true when initialized and taskid and messageid are not null.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return initialized && taskid != null && messageid != null;
    }

    /**
     * The client id made by initialize(), or null before it.
     */
    public String getClientid() {
        return clientid;
    }
}
