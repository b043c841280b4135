/*
 * Holds two private boolean flags, with no accessors or other behaviour.
 */
package com.quavidor.notify.event;

public class NotifyAction {
    private boolean enterLevel;
    private boolean showDailyReward;
}
