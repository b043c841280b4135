/*
 * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse the status bar before the app is launched.
 */
package com.quavidor.notify;

import android.content.Context;
import android.content.Intent;

/**
 * Provide basic functions for operating notices
 */
public class NotificationUtil {

    /**
     * 收起通知栏
     */
    public static void collapseStatusBar(Context context) {
        // Any exception is caught and printed, so the app launch that follows still runs.
        try {
            Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
