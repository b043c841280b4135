/*
 * Handles taps on the app's notifications by recording each one as an event and, if asked,
 * bringing the app forward. getPendingIntentNormal builds an explicit broadcast carrying an
 * action, a result string and a launch flag. onReceive maps the action to an event type and
 * cancels the matching notification and alarm. It then appends the event and, when the flag is
 * set, collapses the status bar and starts the launcher activity.
 */
package com.quavidor.notify;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quavidor.notify.event.NotifyEvent;
import com.quavidor.notify.event.NotifyEventUtils;

public final class NotificationEventReceiver extends BroadcastReceiver {

    public static final String ACTION_NORMAL_1 = "com.quavidor.notify.event.normal1";

    public static final String ACTION_NORMAL_2 = "com.quavidor.notify.event.normal2";

    public static final String ACTION_NORMAL_3 = "com.quavidor.notify.event.normal3";

    public static final String ACTION_NORMAL_4 = "com.quavidor.notify.event.normal4";

    public static PendingIntent getPendingIntentNormal(Context context, String action, String result, boolean launchApp) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(action);
        //result button/bar/clear/noop
        intent.putExtra(AppConstant.RESULT, result);
        intent.putExtra(AppConstant.LAUNCH_APP, launchApp);
        // The result must be non-null because its hash is the request code. Calls with the same
        // action and result resolve to one PendingIntent, and FLAG_UPDATE_CURRENT replaces that
        // intent's launch flag with the newest value.
        return PendingIntent.getBroadcast(context, result.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //根据不同的action值进行不同事件记录工作
        String action = intent.getAction();
        // Broadcasts without an action are dropped before any event is recorded.
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case ACTION_NORMAL_1:
            case ACTION_NORMAL_2:
            case ACTION_NORMAL_3:
            case ACTION_NORMAL_4:
                //normal
                String type = null;
                boolean launchApp = intent.getBooleanExtra(AppConstant.LAUNCH_APP, false);
                if (TextUtils.equals(ACTION_NORMAL_1, action)) {
                    type = "normal1";
                    // The launch flag is stored for AlarmHelper in the normal1, normal2 and
                    // normal4 branches.
                    AlarmHelper.setShouldEnterLevel(launchApp);
                    NotificationHelper.cancel(context, NotificationHelper.ID_NOTIFY_NORMAL_1);
                } else if (TextUtils.equals(ACTION_NORMAL_2, action)) {
                    type = "normal2";
                    AlarmHelper.setShouldEnterLevel(launchApp);
                    NotificationHelper.cancel(context, NotificationHelper.ID_NOTIFY_NORMAL_2);
                } else if (TextUtils.equals(ACTION_NORMAL_3, action)) {
                    type = "normal3";
                    // Unlike the other three branches, normal3 leaves AlarmHelper's enter-level
                    // flag unchanged.
                    NotificationHelper.cancel(context, NotificationHelper.ID_NOTIFY_NORMAL_3);
                } else if (TextUtils.equals(ACTION_NORMAL_4, action)) {
                    type = "normal4";
                    AlarmHelper.setShouldEnterLevel(launchApp);
                    NotificationHelper.cancel(context, NotificationHelper.ID_NOTIFY_NORMAL_4);
                }
                // This is null when the broadcast was not built by getPendingIntentNormal, and the
                // null is recorded as is.
                String result = intent.getStringExtra(AppConstant.RESULT);
                NotifyEvent event = new NotifyEvent(type, result);
                NotifyEventUtils.appendEvent(context, event);
                Log.d(NotificationHelper.TAG, "onReceive:" + event.toString());
                // The action, not the event type, identifies which scheduled alarm to cancel.
                NotificationHelper.cancelNormalAlarm(context, action);
                if (launchApp) {
                    //如果要在通知栏Item被点击后启动程序
                    //先收起通知栏
                    NotificationUtil.collapseStatusBar(context);
                    //再拉起app
                    launchApp(context);
                }
                break;
        }
    }

    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No activity is started when the package declares no launcher activity.
        if (intent != null)
            context.startActivity(intent);
    }


}
