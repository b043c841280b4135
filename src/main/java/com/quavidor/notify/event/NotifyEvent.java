package com.quavidor.notify.event;

/**
 * One answer of the player: the notification or prompt it came from (type) and how it was
 * answered (result: button, bar, clear or noop).
 */
public class NotifyEvent {
    private String type;
    private String result;

    public NotifyEvent(String type, String result) {
        this.type = type;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "NotifyEvent{type=" + type + ", result=" + result + "}";
    }
}
