/*
 * Prints one pass through the plug-in. The game's activity starts, and a kind-1 notification is
 * scheduled and fired. Its title, letter slots and button are printed from the inflated view. A
 * tap on Play is then simulated, and the recorded answers, the enter-level flag and the launched
 * activity are printed.
 */
package com.quavidor.notify;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: plays Android, the game's scripts, the AlarmManager and the player around the
 * plug-in, and prints what the plug-in shows and records.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // This is Robolectric's application, whose system services the plug-in uses.
        Application app = RuntimeEnvironment.getApplication();
        // Android launches the game; Unity's activity makes itself UnityPlayer.currentActivity.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        // The game's script schedules a notification.
        AlarmHelper.setupNormalNotify1(1000, "Apple", "APPLE");

        // The alarm falls due.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the only scheduled alarm at once, without waiting for its 1000 delay.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Running the main looper delivers the alarm's broadcast, and the receiver posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.ID_NOTIFY_NORMAL_1);
        // Inflates the notification's remote view as the shade would.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        System.out.println("title: " + ((TextView) view.findViewById(R.id.tv_title)).getText());
        int[] slots = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            // "APPLE" has five letters, so five slots print as shown and the last two as hidden.
            shown.append(view.findViewById(slots[i]).getVisibility() == View.VISIBLE ? " shown" : " hidden");
        }
        System.out.println("letter slots:" + shown);
        TextView button = view.findViewById(R.id.button);
        System.out.println("button: " + button.getText());

        // The player taps Play.
        button.performClick();
        // This delivers the broadcast that the click sends.
        shadowOf(Looper.getMainLooper()).idle();

        // Prints the recorded answer, normal1 with result button, and clears it.
        System.out.println("events: " + AlarmHelper.getEventStringAndClear());
        // Play sets the flag, so this prints true.
        System.out.println("enter level: " + AlarmHelper.getShouldEnterLevelAnClear());
        // The click started the game's activity. The activity built above did not go through a
        // start intent, so it is not what this returns.
        System.out.println("launched: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
