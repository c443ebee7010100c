/*
 * Exposes one process-wide ClientInfo holder, returned to every caller of getClientInfo, whose
 * public id and channel fields start null; init only writes a verbose log line.
 */
package com.template.android.third.push;

import android.content.Context;

import com.template.android.util.L;

public class MyPushManager {

    private static ClientInfo clientInfo = new ClientInfo();

    public static void init(Context context) {
        L.v("MyPushManager=====>init");
    }


    public static ClientInfo getClientInfo() {
        return clientInfo;
    }

    public static void setBadgeNum(Context context, int num) {
    }

    public static class ClientInfo {
        public String clientId;
        public String channel;
    }
}
