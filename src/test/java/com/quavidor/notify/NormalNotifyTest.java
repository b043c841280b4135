/*
 * Tests the four kinds of regular notification that NotificationReceiver posts when an alarm from
 * AlarmHelper fires. Views are checked as the shade would inflate them, with each letter shown as
 * a drawable chosen by its alphabet position. Further tests cover data that posts nothing,
 * cancelling one kind or a whole group, and how Play, the body, a swipe or the three-hour timeout
 * each record an answer, set the enter-level flag and launch the game.
 */
package com.quavidor.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class NormalNotifyTest extends PluginTestBase {

    @Test
    public void normal1ShowsTheAnswerItsLettersAndPlay() {
        AlarmHelper.setupNormalNotify1(1000, "Apple", "APPLE");
        fireNextAlarm();

        View view = shown(NotificationHelper.ID_NOTIFY_NORMAL_1);
        assertEquals("Have you found Apple?", text(view, R.id.tv_title));
        // Each letter maps to its alphabet position: A is 1 and P is 16, and the fifth slot shows
        // E as 5.
        assertEquals(R.drawable.letter_1, drawable(view, R.id.iv_1));
        assertEquals(R.drawable.letter_16, drawable(view, R.id.iv_2));
        assertEquals(R.drawable.letter_5, drawable(view, R.id.iv_5));
        // Five letters fill five of the seven slots, and the rest are hidden.
        assertEquals(View.GONE, view.findViewById(R.id.iv_6).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_7).getVisibility());
        assertEquals("Play", text(view, R.id.button));
    }

    @Test
    public void normal2ShowsLevelsLeftAndProgress() {
        AlarmHelper.setupNormalNotify2(1000, 3, 5);
        fireNextAlarm();

        View view = shown(NotificationHelper.ID_NOTIFY_NORMAL_2);
        // Levels left is the total minus the current level: 5 − 3 = 2.
        assertEquals("2 more levels to your reward", text(view, R.id.tv_title));
        ProgressBar bar = view.findViewById(R.id.progress_bar);
        assertEquals(5, bar.getMax());
        assertEquals(3, bar.getProgress());
        assertEquals("3/5", text(view, R.id.tv_progress));
        assertEquals("Play", text(view, R.id.button));
    }

    @Test
    public void normal3ShowsItsLayout() {
        AlarmHelper.setupNormalNotify3(1000);
        fireNextAlarm();

        assertEquals("Play", text(shown(NotificationHelper.ID_NOTIFY_NORMAL_3), R.id.button));
    }

    @Test
    public void normal4AsksForWordsInTheLetters() {
        AlarmHelper.setupNormalNotify4(1000, "dog");
        fireNextAlarm();

        View view = shown(NotificationHelper.ID_NOTIFY_NORMAL_4);
        assertEquals("Can you find the words in these letters?", text(view, R.id.tv_title));
        // Lowercase letters map like uppercase: d is 4, o is 15 and g is 7.
        assertEquals(R.drawable.letter_4, drawable(view, R.id.iv_1));
        assertEquals(R.drawable.letter_15, drawable(view, R.id.iv_2));
        assertEquals(R.drawable.letter_7, drawable(view, R.id.iv_3));
        assertEquals(View.GONE, view.findViewById(R.id.iv_4).getVisibility());
    }

    @Test
    public void lettersOutsideAToZShowAsAAndOnlySevenFit() {
        AlarmHelper.setupNormalNotify4(0, "Zebra-2Yaks");
        fireNextAlarm();

        View view = shown(NotificationHelper.ID_NOTIFY_NORMAL_4);
        // Z maps to 26. Slot 6 holds '-' and slot 7 holds '2', neither of which is A to Z, so both
        // show letter_1. The last four characters get no slot.
        assertEquals(R.drawable.letter_26, drawable(view, R.id.iv_1));
        assertEquals(R.drawable.letter_1, drawable(view, R.id.iv_6));
        assertEquals(R.drawable.letter_1, drawable(view, R.id.iv_7));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_7).getVisibility());
    }

    @Test
    public void emptyOrMissingDataShowsNothing() {
        AlarmHelper.setupNormalNotify1(0, "", "ABC");
        fireNextAlarm();
        AlarmHelper.setupNormalNotify1(0, "Apple", "");
        fireNextAlarm();
        AlarmHelper.setupNormalNotify4(0, "");
        fireNextAlarm();
        AlarmHelper.setupImportantNotify2(0, "", "ABC");
        fireNextAlarm();
        AlarmHelper.setupImportantNotify2(0, "cat", "");
        fireNextAlarm();
        // An alarm for normal 2 that carries the current level but no total.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class)
                .setAction(NotificationReceiver.ACTION_NORMAL_2).putExtra(AppConstant.CURRENT, 3));
        idle();

        // Nothing was posted, no prompt started, and no timeout alarm was left behind.
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertNull(launched());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void eachCancelUnschedulesItsOwnKind() {
        Runnable[] cancels = {AlarmHelper::cancelNormalNotify1, AlarmHelper::cancelNormalNotify2,
                AlarmHelper::cancelNormalNotify3, AlarmHelper::cancelNormalNotify4,
                AlarmHelper::cancelImportantNotify1, AlarmHelper::cancelImportantNotify2};
        String[] actions = {NotificationReceiver.ACTION_NORMAL_1, NotificationReceiver.ACTION_NORMAL_2,
                NotificationReceiver.ACTION_NORMAL_3, NotificationReceiver.ACTION_NORMAL_4,
                NotificationReceiver.ACTION_IMPORTANT_1, NotificationReceiver.ACTION_IMPORTANT_2};
        for (int i = 0; i < cancels.length; i++) {
            // Every kind is scheduled again each round. The set comparison ignores how many alarms
            // share an action.
            scheduleEveryKind();
            cancels[i].run();
            Set<String> left = new HashSet<>(Arrays.asList(actions));
            left.remove(actions[i]);
            // The other five kinds stay scheduled.
            assertEquals(left, new HashSet<>(scheduledActions()));
        }
    }

    @Test
    public void cancelAllUnschedulesItsGroup() {
        scheduleEveryKind();
        AlarmHelper.cancelAllNormalNotify();
        // Cancelling the normal group leaves only the two important prompts.
        assertEquals(new HashSet<>(Arrays.asList(NotificationReceiver.ACTION_IMPORTANT_1,
                NotificationReceiver.ACTION_IMPORTANT_2)), new HashSet<>(scheduledActions()));

        // This puts the normal kinds back before the important group is cancelled.
        scheduleEveryKind();
        AlarmHelper.cancelAllImportantNotify();
        assertEquals(new HashSet<>(Arrays.asList(NotificationReceiver.ACTION_NORMAL_1,
                NotificationReceiver.ACTION_NORMAL_2, NotificationReceiver.ACTION_NORMAL_3,
                NotificationReceiver.ACTION_NORMAL_4)), new HashSet<>(scheduledActions()));
    }

    @Test
    public void playRecordsButtonClearsTheNotificationAndItsTimeoutAndLaunchesTheGame() {
        AlarmHelper.setupNormalNotify1(0, "Apple", "APPLE");
        long before = System.currentTimeMillis();
        fireNextAlarm();
        // Posting schedules a timeout three hours (10,800,000 ms) later. Subtracting that gives
        // the posting time, which must lie between the clock readings taken before and after
        // firing.
        long timeout = alarms.peekNextScheduledAlarm().triggerAtTime - 3 * 60 * 60 * 1000L;
        assertTrue(before <= timeout && timeout <= System.currentTimeMillis());

        shown(NotificationHelper.ID_NOTIFY_NORMAL_1).findViewById(R.id.button).performClick();
        // This delivers the broadcast that the button sends.
        idle();

        assertEquals("[{\"type\":\"normal1\",\"result\":\"button\"}]", AlarmHelper.getEventStringAndClear());
        assertNull(posted(NotificationHelper.ID_NOTIFY_NORMAL_1));
        // The click removed the notification and cancelled its pending timeout.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(AlarmHelper.getShouldEnterLevelAnClear());
        assertEquals(UnityPlayerActivity.class.getName(), launched());
        // The last broadcast asks the system to close its dialogs, which closes the notification
        // shade.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, lastBroadcast().getAction());
    }

    @Test
    public void bodyLaunchesTheGameWhileSwipeAndTimeoutOnlyRecord() throws Exception {
        AlarmHelper.setupNormalNotify2(0, 3, 5);
        fireNextAlarm();
        // Sending the content intent acts as a tap on the body.
        posted(NotificationHelper.ID_NOTIFY_NORMAL_2).contentIntent.send();
        idle();
        assertTrue(AlarmHelper.getShouldEnterLevelAnClear());
        assertEquals(UnityPlayerActivity.class.getName(), launched());

        AlarmHelper.setShouldEnterLevel(true);
        AlarmHelper.setupNormalNotify4(0, "dog");
        fireNextAlarm();
        // Sending the delete intent acts as a swipe: it records clear and clears the flag.
        posted(NotificationHelper.ID_NOTIFY_NORMAL_4).deleteIntent.send();
        idle();
        assertFalse(AlarmHelper.getShouldEnterLevelAnClear());

        // Kind 3 leaves the flag alone; its three hours pass without an answer.
        AlarmHelper.setShouldEnterLevel(true);
        AlarmHelper.setupNormalNotify3(0);
        fireNextAlarm();
        // The second firing is the three-hour timeout. It removes the notification and records
        // noop.
        fireNextAlarm();
        assertTrue(AlarmHelper.getShouldEnterLevelAnClear());

        assertEquals("[{\"type\":\"normal2\",\"result\":\"bar\"},{\"type\":\"normal4\",\"result\":\"clear\"},"
                + "{\"type\":\"normal3\",\"result\":\"noop\"}]", AlarmHelper.getEventStringAndClear());
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // This is null because the only game start was taken by the check above, and neither swipe
        // nor timeout starts anything.
        assertNull(launched());
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last of the intents broadcast so far.
        return sent.get(sent.size() - 1);
    }
}
