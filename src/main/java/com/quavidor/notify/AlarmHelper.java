package com.quavidor.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quavidor.notify.event.NotifyEventUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 定时通知帮助工具类
 */
public final class AlarmHelper {

    /**
     * Read-once flag set when a tapped notification launches the app; getShouldEnterLevelAnClear
     * reads and resets it.
     */
    private static boolean shouldEnterLevel;

    /**
     * 获取Unity Context,这个context有可能为null,不为null的时候返回其ApplicationContext
     */
    private static Context getContext() {
        return UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity.getApplicationContext() : null;
    }

    /**
     * Set a one-shot alarm at the given time,
     * exact on API 19 and above: setExact(type, triggerAtMillis, pendingIntent)
     */
    private static void setExact(AlarmManager am, int type, long triggerAtMillis, PendingIntent operation) {
        // From API 19, plain set() may be deferred and batched with other alarms, so setExact is
        // used there to keep the requested time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(type, triggerAtMillis, operation);
        } else {
            am.set(type, triggerAtMillis, operation);
        }
    }

    /**
     * Sets the alarm, by a given time in the future and the given {@link PendingIntent} to send to AlarmManagerService and
     * operation be carried out at the specified time.
     *
     * @param delay         The time period in the future after which to trigger
     * @param pendingIntent The event that should be triggered after elapsed millis
     */
    static void setupAlarm(Context context, long delay, PendingIntent pendingIntent) {
        // Scheduling with a PendingIntent matching an existing alarm replaces that alarm instead
        // of adding a second one.
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //Schedule an operation to be sent at a particular time. The operation will be sent through the given PendingIntent.
            long trigTime = System.currentTimeMillis() + delay;
            // RTC counts wall-clock time and does not wake a sleeping device; a delay of zero or
            // less makes the trigger time already past, so it fires as soon as possible.
            setExact(am, AlarmManager.RTC, trigTime, pendingIntent);
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no sign that nothing was scheduled or
            // cancelled.
            Log.e("NotificationHelper", e.getMessage());
        }
    }

    /**
     * Cancel the alarm.
     */
    static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        // Matching compares action, target class and request code but not extras, so an
        // extras-free PendingIntent cancels one built with extras.
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //To unschedule an operation, call cancel() with a PendingIntent that matches the operation you want to unschedule.
            am.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e("NotificationHelper", e.getMessage());
        }
    }

    /**
     * Set up a normal notification
     *
     * @param delay    the time in the future
     * @param answer   the answer string, this field will show in the notification,eg:{Apple}
     * @param letters  the letters of the answer.
     *                 Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static void setupNormalNotify1(long delay, String answer, String letters) {
        // Does nothing when no Unity activity is running, so the alarm is silently not scheduled.
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent1(context, answer, letters);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    /**
     * Cancels the alarm built by getPendingIntent1, since both use action normal1 and request code
     * 0.
     */
    public static void cancelNormalNotify1() {
        Context context = getContext();
        if (context != null) {
            //normal1
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_NORMAL_1);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * Set up a normal notification2
     *
     * @param delay   the time in the future
     * @param current the current level
     * @param total   the reward level number
     */
    public static void setupNormalNotify2(long delay, int current, int total) {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent2(context, current, total);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    public static void cancelNormalNotify2() {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_NORMAL_2);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * Set up normal notification3
     *
     * @param delay the time in the future
     */
    public static void setupNormalNotify3(long delay) {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_NORMAL_3);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    public static void cancelNormalNotify3() {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_NORMAL_3);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * Set up normal notification4
     *
     * @param delay   the time in the future
     * @param letters the letters of the answer.
     *                Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static void setupNormalNotify4(long delay, String letters) {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent4(context, letters);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    public static void cancelNormalNotify4() {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_NORMAL_4);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * Set up important notify 1
     *
     * @param delay the time in the future
     */
    public static void setupImportantNotify1(long delay) {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_IMPORTANT_1);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    public static void cancelImportantNotify1() {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_IMPORTANT_1);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * Set up important notify 2
     *
     * @param delay   the time in the future
     * @param hint    hint words
     * @param letters the letters of the answer.
     */
    public static void setupImportantNotify2(long delay, String hint, String letters) {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getImportantPending2(context, hint, letters);
            setupAlarm(context, delay, pendingIntent);
        }
    }

    public static void cancelImportantNotify2() {
        Context context = getContext();
        if (context != null) {
            PendingIntent pendingIntent = NotificationReceiver.getPendingIntent(context, NotificationReceiver.ACTION_IMPORTANT_2);
            cancelAlarm(context, pendingIntent);
        }
    }

    /**
     * The outer check only skips work early; each cancel call fetches its own context again.
     */
    public static void cancelAllNormalNotify() {
        Context context = getContext();
        if (context != null) {
            cancelNormalNotify1();
            cancelNormalNotify2();
            cancelNormalNotify3();
            cancelNormalNotify4();
        }
    }

    public static void cancelAllImportantNotify() {
        Context context = getContext();
        if (context != null) {
            cancelImportantNotify1();
            cancelImportantNotify2();
        }
    }

    /**
     * Get notification user behavior parameters and clear them
     */
    public static String getEventStringAndClear() {
        // Returns an empty string rather than null without a context; events are cleared only
        // after being read.
        Context context = getContext();
        String result;
        if (context == null) {
            result = "";
        } else {
            result = NotifyEventUtils.getEventString(context);
            NotifyEventUtils.clearAllEvent(context);
        }
        return result;
    }

    public static void setShouldEnterLevel(boolean shouldEnter) {
        AlarmHelper.shouldEnterLevel = shouldEnter;
    }

    /**
     * Returns the flag once and resets it, so a second call returns false until the receiver sets
     * it again.
     */
    public static boolean getShouldEnterLevelAnClear() {
        boolean should = shouldEnterLevel;
        shouldEnterLevel = false;
        return should;
    }

}
