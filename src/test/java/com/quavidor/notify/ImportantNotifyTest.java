/*
 * Tests the full-screen prompts of ImportantNotifyAct. Each test schedules a prompt through
 * AlarmHelper, fires the alarm, takes the activity start that the alarm caused and builds the
 * activity from that intent. It then checks which views show, what each answer adds to the JSON
 * event list, and the enter-level flag that AlarmHelper hands out once.
 */
package com.quavidor.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavidor.notify.ui.ImportantNotifyAct;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ImportantNotifyTest extends PluginTestBase {

    @Test
    public void prompt1OpensKind1() {
        AlarmHelper.setupImportantNotify1(1000);
        // Any delay works here, because fireNextAlarm fires the earliest alarm without waiting for
        // its time.
        ImportantNotifyAct act = openPrompt().get();

        assertNotNull(act.findViewById(R.id.btn_close));
        assertNull(act.findViewById(R.id.iv_question_1));
    }

    @Test
    public void prompt2ShowsTheHintsFirstLetterAndTheLettersInRowsOfThree() {
        AlarmHelper.setupImportantNotify2(1000, "cat", "ABCDEFGH");
        ImportantNotifyAct act = openPrompt().get();

        // The hint "cat" begins with c, the third letter, so the first question slot shows
        // letter_3 and the later hint slots show a question mark.
        assertEquals(R.drawable.letter_3, drawable(act, R.id.iv_question_1));
        assertEquals(R.drawable.question, drawable(act, R.id.iv_question_3));
        // Slots past the hint's three letters are hidden.
        assertEquals(View.GONE, act.findViewById(R.id.iv_question_4).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.iv_question_7).getVisibility());
        // "ABCDEFGH" fills rows of three: ABC, then DEF, then GH with the last slot hidden.
        assertRow(act, R.id.lay_letters_1, R.drawable.letter_1, R.drawable.letter_2, R.drawable.letter_3);
        assertRow(act, R.id.lay_letters_2, R.drawable.letter_4, R.drawable.letter_5, R.drawable.letter_6);
        assertRow(act, R.id.lay_letters_3, R.drawable.letter_7, R.drawable.letter_8);
    }

    @Test
    public void closeBodyAndButtonRecordTheirAnswerAndOnlyBodyAndButtonLaunch() {
        AlarmHelper.setupImportantNotify1(0);
        ImportantNotifyAct act = openPrompt().get();
        act.findViewById(R.id.btn_close).performClick();
        assertTrue(act.isFinishing());
        // This is null because openPrompt already took the prompt's own start intent, and closing
        // starts nothing.
        assertNull(launched());

        AlarmHelper.setupImportantNotify2(0, "cat", "ACT");
        openPrompt().get().findViewById(R.id.lay_notify).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), launched());
        // Answering kind 2 by its body sets the enter-level flag.
        assertTrue(AlarmHelper.getShouldEnterLevelAnClear());

        AlarmHelper.setShouldEnterLevel(true);
        AlarmHelper.setupImportantNotify1(0);
        openPrompt().get().findViewById(R.id.button).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), launched());
        // The flag was set just above yet reads false after kind 1's button, so that answer clears
        // it.
        assertFalse(AlarmHelper.getShouldEnterLevelAnClear());

        // Answers are appended in order: close records clear, the body records bar and the button
        // records button.
        assertEquals("[{\"type\":\"important1\",\"result\":\"clear\"},{\"type\":\"important2\",\"result\":\"bar\"},"
                + "{\"type\":\"important1\",\"result\":\"button\"}]", AlarmHelper.getEventStringAndClear());
    }

    @Test
    public void backIsIgnoredAndLeavingUnansweredRecordsNoop() {
        AlarmHelper.setupImportantNotify1(0);
        ActivityController<ImportantNotifyAct> prompt = openPrompt();
        // Back does not finish the prompt, so the player has to answer.
        prompt.get().onBackPressed();
        assertFalse(prompt.get().isFinishing());

        // Pausing and stopping without an answer records noop.
        prompt.pause().stop();
        assertEquals("[{\"type\":\"important1\",\"result\":\"noop\"}]", AlarmHelper.getEventStringAndClear());
    }

    @Test
    public void enterLevelFlagIsReadOnce() {
        AlarmHelper.setupImportantNotify2(0, "cat", "ACT");
        openPrompt().get().findViewById(R.id.btn_close).performClick();

        // Closing kind 2 also sets the flag, so the first read is true. That read clears the flag,
        // so the second read is false.
        assertTrue(AlarmHelper.getShouldEnterLevelAnClear());
        assertFalse(AlarmHelper.getShouldEnterLevelAnClear());
    }

    /** Fires the scheduled alarm and opens the screen that it starts, as Android does. */
    private ActivityController<ImportantNotifyAct> openPrompt() {
        fireNextAlarm();
        // This consumes the start intent, so a later launched() sees only activities started
        // afterwards.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImportantNotifyAct.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as when it is on screen.
        return Robolectric.buildActivity(ImportantNotifyAct.class, intent).setup();
    }

    private static int drawable(ImportantNotifyAct act, int id) {
        return drawable((ImageView) act.findViewById(id));
    }

    private static void assertRow(ImportantNotifyAct act, int rowId, int... letters) {
        ViewGroup row = act.findViewById(rowId);
        // Children past the given letters must be hidden.
        for (int i = 0; i < row.getChildCount(); i++) {
            ImageView slot = (ImageView) row.getChildAt(i);
            if (i < letters.length) {
                assertEquals(letters[i], drawable(slot));
            } else {
                assertEquals(View.GONE, slot.getVisibility());
            }
        }
    }
}
