/*
 * Receives the alarm broadcasts that AlarmHelper schedules and turns each into a notification or
 * an activity. The static factories build one broadcast PendingIntent per action with that type's
 * extras, and AlarmHelper hands them to AlarmManager. To cancel, AlarmHelper uses getPendingIntent
 * with the bare action. onReceive reads the extras back under the AppConstant keys and calls the
 * matching NotificationHelper show method.
 */
package com.quavidor.notify;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class NotificationReceiver extends BroadcastReceiver {

    /**
     * Each alarm action identifies one notification type, and with request code 0 it gives exactly
     * one PendingIntent slot per type.
     */
    public static String ACTION_NORMAL_1 = "com.quavidor.notify.alarm.normal1";

    public static String ACTION_NORMAL_2 = "com.quavidor.notify.alarm.normal2";

    public static String ACTION_NORMAL_3 = "com.quavidor.notify.alarm.normal3";

    public static String ACTION_NORMAL_4 = "com.quavidor.notify.alarm.normal4";

    public static String ACTION_IMPORTANT_1 = "com.quavidor.notify.alarm.important1";

    public static String ACTION_IMPORTANT_2 = "com.quavidor.notify.alarm.important2";

    public static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        // PendingIntent matching ignores extras, so this bare-action intent matches one built with
        // extras, and AlarmManager.cancel removes that alarm. Scheduling the same action again,
        // for example normal1 with answer "Apple" then "Pear", updates the extras to "Pear" and
        // replaces the earlier alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Normal notification 1
     *
     * @param answer  The answer of the current puzzle,like Apple
     * @param letters the letters of the answer.
     *                Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static PendingIntent getPendingIntent1(Context context, String answer, String letters) {
        //normal
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_NORMAL_1);
        intent.putExtra(AppConstant.ANSWER, answer);
        intent.putExtra(AppConstant.LETTERS, letters);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Normal notification 2
     *
     * @param current Current complete Level
     * @param total   Reward popup Level
     */
    public static PendingIntent getPendingIntent2(Context context, int current, int total) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_NORMAL_2);
        //current
        intent.putExtra(AppConstant.CURRENT, current);
        //total
        intent.putExtra(AppConstant.TOTAL, total);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Normal notification 4
     *
     * @param letters the letters of the answer.
     *                Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static PendingIntent getPendingIntent4(Context context, String letters) {
        //normal
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_NORMAL_4);
        intent.putExtra(AppConstant.LETTERS, letters);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Important notification 2
     *
     * @param hint    hint words of the current level
     * @param letters the letters of the answer.
     */
    public static PendingIntent getImportantPending2(Context context, String hint, String letters) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_IMPORTANT_2);
        intent.putExtra(AppConstant.LETTERS, letters);
        intent.putExtra(AppConstant.HINT, hint);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ACTION_NORMAL_1)) {
            String answer = intent.getStringExtra(AppConstant.ANSWER);
            String letters = intent.getStringExtra(AppConstant.LETTERS);
            NotificationHelper.showNormal1(context, answer, letters);
        } else if (TextUtils.equals(action, ACTION_NORMAL_2)) {
            //normal
            int current = intent.getIntExtra(AppConstant.CURRENT, -1);
            int total = intent.getIntExtra(AppConstant.TOTAL, -1);
            if (current != -1 && total != -1) {
                // showNormal2 titles the notification with total minus current; for example,
                // current 3 and total 5 give "2" and progress "3/5".
                NotificationHelper.showNormal2(context, current, total);
            }
        } else if (TextUtils.equals(action, ACTION_NORMAL_3)) {
            // Normal3 carries no extras; its layout is fixed.
            NotificationHelper.showNormal3(context);
        } else if (TextUtils.equals(action, ACTION_NORMAL_4)) {
            String letters = intent.getStringExtra(AppConstant.LETTERS);
            // Empty or missing letters are rejected inside showNormal4, not here; showNormal1
            // checks answer and letters the same way.
            NotificationHelper.showNormal4(context, letters);
        } else if (TextUtils.equals(action, ACTION_IMPORTANT_1)) {
            // Both important types start ImportantNotifyAct instead of posting a notification.
            NotificationHelper.showImportant1(context);
        } else if (TextUtils.equals(action, ACTION_IMPORTANT_2)) {
            String hint = intent.getStringExtra(AppConstant.HINT);
            String letters = intent.getStringExtra(AppConstant.LETTERS);
            // Important2 is shown only when both hint and letters are non-empty.
            if(!TextUtils.isEmpty(hint) && !TextUtils.isEmpty(letters)){
                NotificationHelper.showImportant2(context, hint, letters);
            }
        }
    }

}
