/*
 * Shows a full-screen reminder in one of two layouts, chosen by the "type" extra that the two
 * getActivityIntent factories set. onCreate inflates the matching ViewStub, and type 2 also fills
 * rows of image views with letter drawables built from the "hint" and "letters" extras. A tap on
 * close, on the notification area or on the button records a result through saveNotifyEvent, and
 * the last two also launch the app. Leaving without a choice records "noop" in onStop, and the
 * hasResult flag shared by both paths lets only one event through per showing.
 */
package com.quavidor.notify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.quavidor.notify.AlarmHelper;
import com.quavidor.notify.NotificationEventReceiver;
import com.quavidor.notify.R;
import com.quavidor.notify.event.NotifyEvent;
import com.quavidor.notify.event.NotifyEventUtils;

public class ImportantNotifyAct extends Activity implements View.OnClickListener {
    /**
     * Index 0 to 25 matches 'a' to 'z', so getDrawableByLetters can index this table by a
     * character's offset from 'a'.
     */
    private static final int LETTER_DRAWABLES[] = new int[]{
            R.drawable.letter_1, R.drawable.letter_2, R.drawable.letter_3, R.drawable.letter_4,
            R.drawable.letter_5, R.drawable.letter_6, R.drawable.letter_7, R.drawable.letter_8,
            R.drawable.letter_9, R.drawable.letter_10, R.drawable.letter_11, R.drawable.letter_12,
            R.drawable.letter_13, R.drawable.letter_14, R.drawable.letter_15, R.drawable.letter_16,
            R.drawable.letter_17, R.drawable.letter_18, R.drawable.letter_19, R.drawable.letter_20,
            R.drawable.letter_21, R.drawable.letter_22, R.drawable.letter_23, R.drawable.letter_24,
            R.drawable.letter_25, R.drawable.letter_26
    };

    /**
     * Holds 1 or 2 from the intent, or 1 when the extra is missing; any other value inflates no
     * layout and leaves mNotifyType null.
     */
    private int mType;
    private String mNotifyType;
    /**
     * Set by the first saveNotifyEvent call and never cleared, so later clicks and onStop add
     * nothing.
     */
    private boolean hasResult;

    public static Intent getActivityIntent(Context context) {
        Intent intent = new Intent(context, ImportantNotifyAct.class);
        // NEW_TASK lets these intents be started from a non-activity Context such as a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        return intent;
    }

    /**
     * @param msg  提示文本
     * @param keys 字母
     */
    public static Intent getActivityIntent(Context context, String msg, String keys) {
        Intent intent = new Intent(context, ImportantNotifyAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 2);
        intent.putExtra("hint", msg);
        intent.putExtra("letters", keys);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_notify);
        mType = getIntent().getIntExtra("type", 1);
        if (mType == 1) {
            mNotifyType = "important1";
            setupImportantNotify1();
        } else if (mType == 2) {
            mNotifyType = "important2";
            String msg = getIntent().getStringExtra("hint");
            String letters = getIntent().getStringExtra("letters");
            setupImportantNotify2(msg, letters);
        }
    }

    private void setupImportantNotify1() {
        ViewStub stub = findViewById(R.id.stub_notify_import_1);
        View view = stub.inflate();
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.lay_notify).setOnClickListener(this);
        view.findViewById(R.id.button).setOnClickListener(this);
    }

    private void setupImportantNotify2(String msg, String letters) {
        ViewStub stub = findViewById(R.id.stub_notify_import_2);
        View view = stub.inflate();
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.lay_notify).setOnClickListener(this);
        view.findViewById(R.id.button).setOnClickListener(this);

        /**
         * 显示提示
         */
        int[] idq = new int[]{R.id.iv_question_1,
                R.id.iv_question_2,
                R.id.iv_question_3,
                R.id.iv_question_4,
                R.id.iv_question_5,
                R.id.iv_question_6,
                R.id.iv_question_7};

        // Only the first character of msg gets a drawable, so dq has at most one entry.
        int[] dq = getDrawableByLetters(msg.substring(0, 1));
        // For msg "abc", view 0 shows the drawable for 'a', views 1 and 2 keep their layout
        // defaults, and views 3 to 6 are hidden because their index is at least msg's length.
        for (int i = 0; i < idq.length; i++) {
            ImageView iv = view.findViewById(idq[i]);
            if (i < dq.length) {
                iv.setImageResource(dq[i]);
            } else {
                if (i >= msg.length()) {
                    iv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 显示字母
         */
        String firstLine;
        String secondLine;
        String thirdLine;
        // Splits letters into rows of three: "abcde" gives "abc" and "de" with no third row, while
        // anything past six characters all goes to the third row.
        if (letters.length() <= 3) {
            firstLine = letters;
            secondLine = null;
            thirdLine = null;
        } else if (letters.length() <= 6) {
            firstLine = letters.substring(0, 3);
            secondLine = letters.substring(3);
            thirdLine = null;
        } else {
            firstLine = letters.substring(0, 3);
            secondLine = letters.substring(3, 6);
            thirdLine = letters.substring(6);
        }

        // A null row gives an empty array, so every image view in that row is hidden below.
        int[] firstLetters = getDrawableByLetters(firstLine);
        int[] secondLetters = getDrawableByLetters(secondLine);
        int[] thirdLetters = getDrawableByLetters(thirdLine);

        ViewGroup layLtrs1 = view.findViewById(R.id.lay_letters_1);
        // Children are cast straight to ImageView, so each child of these row layouts must be an
        // ImageView.
        for (int i = 0; i < layLtrs1.getChildCount(); i++) {
            ImageView iv = (ImageView) layLtrs1.getChildAt(i);
            if (i < firstLetters.length) {
                iv.setImageResource(firstLetters[i]);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ViewGroup layLtrs2 = view.findViewById(R.id.lay_letters_2);
        for (int i = 0; i < layLtrs2.getChildCount(); i++) {
            ImageView iv = (ImageView) layLtrs2.getChildAt(i);
            if (i < secondLetters.length) {
                iv.setImageResource(secondLetters[i]);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ViewGroup layLtrs3 = view.findViewById(R.id.lay_letters_3);
        for (int i = 0; i < layLtrs3.getChildCount(); i++) {
            ImageView iv = (ImageView) layLtrs3.getChildAt(i);
            if (i < thirdLetters.length) {
                iv.setImageResource(thirdLetters[i]);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns one drawable id per character, or an empty array for null or "". Input is lowercased
     * first, so "Cat" maps to letter_3, letter_1, letter_20; any character outside 'a' to 'z'
     * falls back to letter_1.
     */
    private static int[] getDrawableByLetters(String str) {
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }

        str = str.toLowerCase();
        int[] drawable = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int offset = c - 'a';
            if (offset < 0 || offset >= LETTER_DRAWABLES.length) {
                offset = 0;
            }
            drawable[i] = LETTER_DRAWABLES[offset];
        }
        return drawable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            // The result is stored before finish() so the event exists before onStop runs.
            saveNotifyEvent("clear");
            finish();
        } else if (id == R.id.lay_notify) {
            saveNotifyEvent("bar");
            NotificationEventReceiver.launchApp(this.getApplicationContext());
            finish();
        } else if (id == R.id.button) {
            saveNotifyEvent("button");
            NotificationEventReceiver.launchApp(this.getApplicationContext());
            finish();
        }
    }

    /**
     * Left empty so the back key cannot dismiss the reminder; the user has to pick an option or
     * leave the screen another way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();

        /**
         * 如果没有有效操作，则记录为 noop 状态
         */
        if (!hasResult && !isChangingConfigurations()) {
            saveNotifyEvent("noop");
        }
    }

    private void saveNotifyEvent(String result) {
        // One showing records one event: the first result, a noop on leaving included, is kept.
        if (hasResult) {
            return;
        }
        hasResult = true;
        NotifyEvent event = new NotifyEvent(mNotifyType, result);
        NotifyEventUtils.appendEvent(this.getApplicationContext(), event);
        Log.d("NotificationHelper", event.toString());

        // Only type 2 sets the level flag to true; type 1 resets it to false each time it records
        // a result.
        if (mType == 2) {
            AlarmHelper.setShouldEnterLevel(true);
        } else {
            AlarmHelper.setShouldEnterLevel(false);
        }
    }
}
