package com.quavidor.notify;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Launches the game as Android does, so the plug-in finds its Unity activity, and plays the
 * AlarmManager and the notification shade around it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected Application app;
    protected ShadowAlarmManager alarms;
    protected ShadowNotificationManager notifications;
    protected UnityPlayerActivity game;

    @Before
    public void launchGame() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Static fields outlive a test method in the same sandbox: start with none kept.
        AlarmHelper.getEventStringAndClear();
        AlarmHelper.getShouldEnterLevelAnClear();
    }

    /** The game schedules every kind of notification and prompt. */
    protected static void scheduleEveryKind() {
        AlarmHelper.setupNormalNotify1(1000, "Apple", "APPLE");
        AlarmHelper.setupNormalNotify2(1000, 3, 5);
        AlarmHelper.setupNormalNotify3(1000);
        AlarmHelper.setupNormalNotify4(1000, "dog");
        AlarmHelper.setupImportantNotify1(1000);
        AlarmHelper.setupImportantNotify2(1000, "cat", "ACT");
    }

    /** Fires the earliest scheduled alarm and delivers what it sends. */
    protected void fireNextAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action of each scheduled alarm's intent. */
    protected List<String> scheduledActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    protected Notification posted(int id) {
        return notifications.getNotification(id);
    }

    /** The posted notification's custom view, inflated as the shade shows it. */
    protected View shown(int id) {
        return posted(id).contentView.apply(app, new FrameLayout(app));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static int drawable(View parent, int id) {
        return drawable((ImageView) parent.findViewById(id));
    }

    protected String launched() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
