/*
 * Tests that answers outlive memory. A swiped kind-3 notification records clear, restartProcess
 * empties the static list as a new process would, and AlarmHelper then returns, once, what the
 * "notify_event" preferences kept. The tests also check that unparseable saved text is dropped and
 * that nothing is scheduled or read while UnityPlayer.currentActivity is null.
 */
package com.quavidor.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavidor.notify.event.NotifyEventUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Test;

public class NotifyEventTest extends PluginTestBase {

    @Test
    public void answersOutliveTheProcessAndAreReadOnce() throws Exception {
        swipeAwayNormal3();
        restartProcess();
        swipeAwayNormal3();

        String clear = "{\"type\":\"normal3\",\"result\":\"clear\"}";
        // The answer saved before the restart is loaded from preferences, and the later answer is
        // appended after it.
        assertEquals("[" + clear + "," + clear + "]", AlarmHelper.getEventStringAndClear());
        // The first read cleared the answers, so a second read gives an empty string rather than
        // "[]".
        assertEquals("", AlarmHelper.getEventStringAndClear());
    }

    @Test
    public void storedAnswersThatAreNotJsonReadAsNone() throws Exception {
        // Saved text that does not parse as JSON is dropped when the list is loaded.
        app.getSharedPreferences("notify_event", Context.MODE_PRIVATE).edit().putString("event", "[{oops").commit();
        restartProcess();
        swipeAwayNormal3();

        assertEquals("[{\"type\":\"normal3\",\"result\":\"clear\"}]", AlarmHelper.getEventStringAndClear());
    }

    @Test
    public void withoutUnityActivityNothingIsScheduledOrRead() throws Exception {
        swipeAwayNormal3();
        UnityPlayer.currentActivity = null;

        scheduleEveryKind();
        AlarmHelper.cancelAllNormalNotify();
        AlarmHelper.cancelAllImportantNotify();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The result is empty even though an answer is waiting. That answer is not cleared either,
        // since the read below returns it.
        assertEquals("", AlarmHelper.getEventStringAndClear());

        UnityPlayer.currentActivity = game;
        assertEquals("[{\"type\":\"normal3\",\"result\":\"clear\"}]", AlarmHelper.getEventStringAndClear());
    }

    private void swipeAwayNormal3() throws Exception {
        AlarmHelper.setupNormalNotify3(0);
        fireNextAlarm();
        posted(NotificationHelper.ID_NOTIFY_NORMAL_3).deleteIntent.send();
        idle();
    }

    /** A new process starts with no events in memory; only SharedPreferences keep them. */
    private static void restartProcess() throws Exception {
        // Setting the static list to null forces the next use to load it from preferences.
        Field list = NotifyEventUtils.class.getDeclaredField("sEventList");
        list.setAccessible(true);
        // A null target is allowed because the field is static.
        list.set(null, null);
    }
}
