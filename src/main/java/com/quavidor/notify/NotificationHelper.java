package com.quavidor.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.quavidor.notify.ui.ImportantNotifyAct;
import com.unity3d.player.UnityPlayer;

public final class NotificationHelper {

    public static final String TAG = "NotificationHelper";

    /**
     * 3,600,000 ms; showNormal waits three of these, 10,800,000 ms, before the noop timeout.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * NotificationEventReceiver cancels by these same ids, so each must stay paired with its
     * action.
     */
    public static final int ID_NOTIFY_NORMAL_1 = 16;

    public static final int ID_NOTIFY_NORMAL_2 = 17;

    public static final int ID_NOTIFY_NORMAL_3 = 18;

    public static final int ID_NOTIFY_NORMAL_4 = 19;

    //The array of Letter Drawable Res ids.
    private static final int[] LETTER_DRAWABLES = new int[]{
            R.drawable.letter_1,
            R.drawable.letter_2,
            R.drawable.letter_3,
            R.drawable.letter_4,
            R.drawable.letter_5,
            R.drawable.letter_6,
            R.drawable.letter_7,
            R.drawable.letter_8,
            R.drawable.letter_9,
            R.drawable.letter_10,
            R.drawable.letter_11,
            R.drawable.letter_12,
            R.drawable.letter_13,
            R.drawable.letter_14,
            R.drawable.letter_15,
            R.drawable.letter_16,
            R.drawable.letter_17,
            R.drawable.letter_18,
            R.drawable.letter_19,
            R.drawable.letter_20,
            R.drawable.letter_21,
            R.drawable.letter_22,
            R.drawable.letter_23,
            R.drawable.letter_24,
            R.drawable.letter_25,
            R.drawable.letter_26,
    };

    /**
     * 获取Unity Context,这个context有可能为null,不为null的时候返回其ApplicationContext
     */
    private static Context getContext() {
        return UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity.getApplicationContext() : null;
    }

    /**
     * Get the drawable res ids of the letters in the letters
     * @param letters The letters string like "APPLE".
     * @return The int[] array of the letters in the letters.
     */
    private static int[] getDrawableByLetters(String letters) {
        //To lower case letters
        letters = letters.toLowerCase();
        //Init the ret array length
        int[] ret = new int[letters.length()];
        // Example: "Apple" becomes "apple", giving indexes 0, 15, 15, 11, 4. A null string would
        // throw, so callers reject empty input first.
        for (int i = 0; i < letters.length(); i++) {
            char letter = letters.charAt(i);
            int index = letter - 'a';
            //If out of 0~25,set it to 'A'
            if (index < 0 || index >= LETTER_DRAWABLES.length) {
                index = 0;
            }
            ret[i] = LETTER_DRAWABLES[index];
        }
        return ret;
    }

    private static void setupNotification(NotificationCompat.Builder builder, RemoteViews remoteViews) {
        //Default sound, vibration and lights
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_notify);
        //Will be cancelled automatically when this notification is clicked
        builder.setAutoCancel(true);
        //Custom content view
        builder.setContent(remoteViews);
    }

    /**
     * Cancel the pending alarm for the normal notification.
     *
     * @param action normal action
     */
    static void cancelNormalAlarm(Context context, String action) {
        // Rebuilds the noop intent from showNormal; same action and request code, so it matches
        // that alarm.
        PendingIntent pendingIntent = NotificationEventReceiver.getPendingIntentNormal(context,
                action, AppConstant.NO_OPTION, false);
        AlarmHelper.cancelAlarm(context, pendingIntent);
    }

    private static void showNormal(Context context, RemoteViews remoteViews, String action, int notifyId) {
        // Button and body both launch the app but carry different result values, hence different
        // request codes, so neither overwrites the other.
        remoteViews.setOnClickPendingIntent(R.id.button,
                NotificationEventReceiver.getPendingIntentNormal(context, action, AppConstant.BUTTON, true));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        setupNotification(builder, remoteViews);
        //Tapping the notification body launches the app, dismissing it records a clear event
        builder.setContentIntent(
                NotificationEventReceiver.getPendingIntentNormal(context, action, AppConstant.BAR, true));
        builder.setDeleteIntent(
                NotificationEventReceiver.getPendingIntentNormal(context, action, AppConstant.CLEAR, false));
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // A fixed id per kind replaces an earlier notification of that kind instead of stacking a
        // second.
        notificationManagerCompat.notify(notifyId, builder.build());
        //After three hours without any action, a noop event is recorded and the notification is cancelled
        PendingIntent pendingIntent = NotificationEventReceiver.getPendingIntentNormal(context,
                action, AppConstant.NO_OPTION, false);
        // Reusing the same noop intent replaces any earlier timeout, so only the latest showing is
        // timed.
        AlarmHelper.setupAlarm(context, ONE_HOUR * 3L, pendingIntent);
    }

    private static RemoteViews setupRemoteView1(Context context, String title, String letters, int button_text) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_normal_1);
        remoteViews.setTextViewText(R.id.tv_title, title);
        //Get the letters' drawable res ids
        int[] letterDrawableIds = getDrawableByLetters(letters);
        //The 7 iv ids
        int[] ivIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7};
        // Only seven slots exist: letters past the seventh are dropped and unused slots hidden. A
        // new RemoteViews starts from the layout each time.
        for (int i = 0; i < ivIds.length; i++){
            if(i < letterDrawableIds.length){
                remoteViews.setImageViewResource(ivIds[i], letterDrawableIds[i]);
            }else{
                //Hide those useless id
                remoteViews.setViewVisibility(ivIds[i], View.GONE);
            }
        }
        remoteViews.setTextViewText(R.id.button, context.getString(button_text));
        return remoteViews;
    }

    /**
     * @param answer  String answer of the answer
     * @param letters the letters of the answer.
     *                Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static void showNormal1(Context context, String answer, String letters) {
        // Letters must be present because getDrawableByLetters would fail on null.
        if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(letters)) {
            Log.d(TAG, "answer or letters is empty,return");
            return;
        }
        String title = context.getString(R.string.have_you_found_params, answer);
        RemoteViews remoteViews = setupRemoteView1(context, title, letters, R.string.play);
        showNormal(context, remoteViews, NotificationEventReceiver.ACTION_NORMAL_1, ID_NOTIFY_NORMAL_1);
    }

    static void cancel(Context context, int id) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(id);
    }

    private static RemoteViews setupRemoteView2(Context context, int current, int total, int button_text) {
        //Build the RemoteViews for this notification type
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.remote_normal_2);
        // Example: current 3, total 5 gives diff 2, text "3/5" and a bar at 3 of max 5; diff picks
        // the plural form and fills the count.
        int diff = total - current;
        String title = context.getResources().getQuantityString(R.plurals.level_get_reward, diff, diff);
        String progress = current + "/" + total;
        rv.setTextViewText(R.id.tv_title, title);
        rv.setProgressBar(R.id.progress_bar, total, current, false);
        rv.setTextViewText(R.id.tv_progress, progress);
        rv.setTextViewText(R.id.button, context.getString(button_text));
        return rv;
    }

    /**
     * @param current the current stage number
     * @param total   the total stage number
     */
    public static void showNormal2(Context context, int current, int total) {
        RemoteViews rv = setupRemoteView2(context, current, total, R.string.play);
        showNormal(context, rv, NotificationEventReceiver.ACTION_NORMAL_2, ID_NOTIFY_NORMAL_2);
    }

    /**
     * showNormal attaches a click intent to R.id.button, so this layout must contain that id like
     * the others.
     */
    public static void showNormal3(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.remote_normal_3);
        showNormal(context, remoteViews, NotificationEventReceiver.ACTION_NORMAL_3, ID_NOTIFY_NORMAL_3);
    }

    /**
     * @param letters the letters of the answer.
     *                Every letter will uses its drawable resource id to load the image for the notification.
     */
    public static void showNormal4(Context context, String letters) {
        if (TextUtils.isEmpty(letters)) {
            Log.d(TAG, "letters is empty,return");
            return;
        }
        String title = context.getString(R.string.can_you_find_words);
        RemoteViews remoteViews = setupRemoteView1(context, title, letters, R.string.play);
        showNormal(context, remoteViews, NotificationEventReceiver.ACTION_NORMAL_4, ID_NOTIFY_NORMAL_4);
    }

    /**
     * Show the important notification
     */
    public static void showImportant1(Context context) {
        // Important notifications open an activity directly instead of posting to the status bar.
        Intent intent = ImportantNotifyAct.getActivityIntent(context);
        context.startActivity(intent);
    }

    /**
     * @param hint    hint words
     * @param letters the letters of the answer.
     */
    public static void showImportant2(Context context, String hint, String letters) {
        Intent intent = ImportantNotifyAct.getActivityIntent(context, hint, letters);
        context.startActivity(intent);
    }

}
