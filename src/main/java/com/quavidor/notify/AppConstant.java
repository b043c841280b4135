/*
 * Shared extra keys and the result values button, bar, clear and noop, so whoever writes an extra
 * and whoever reads it use the same name.
 */
package com.quavidor.notify;

public final class AppConstant {

    public static final String RESULT = "result";

    public static final String TYPE = "type";

    public static final String BUTTON = "button";

    public static final String CLEAR = "clear";

    public static final String BAR = "bar";

    public static final String NO_OPTION = "noop";

    public static final String LAUNCH_APP = "launchApp";

    public static final String ANSWER = "answer";

    public static final String LETTERS = "letters";

    public static final String CURRENT = "current";

    public static final String TOTAL = "total";

    public static final String HINT = "hint";
}
