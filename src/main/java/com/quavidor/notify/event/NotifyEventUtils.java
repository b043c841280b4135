/*
 * Keeps a log of notify events, each a type and result pair, stored as one JSON array string under
 * a single key in a private SharedPreferences file. A static in-memory list is loaded from that
 * string on the first append. Every append then adds to the list and rewrites the whole array.
 * Clearing wipes both the preferences file and the cached list.
 */
package com.quavidor.notify.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NotifyEventUtils {
    private static final String PRE_NAME = "notify_event";
    private static final String TYPE = "type";
    private static final String RESULT = "result";
    private static final String EVENT = "event";
    /**
     * Cache is read from preferences at most once per process, and null means not yet read. After
     * clearAllEvent it stays non-null but empty, so later appends start from nothing and never
     * re-read storage.
     */
    private static List<NotifyEvent> sEventList = null;

    public static void saveEventString(Context context, String strEvent) {
        final SharedPreferences preference = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preference.edit().putString(EVENT, strEvent).apply();
    }

    public static String getEventString(Context context) {
        final SharedPreferences preference = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Yields an empty string when nothing is saved; jsonToEventList turns that into an empty
        // list.
        return preference.getString(EVENT, "");
    }

    public static void clearAllEvent(Context context) {
        final SharedPreferences preference = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // clear() removes every key in the notify_event file, not only EVENT.
        preference.edit().clear().apply();
        if (sEventList != null) {
            sEventList.clear();
        }
    }


    /**
     * Must run before sEventList is used; only the call that finds it null reads storage.
     */
    private static void initEventList(Context context) {
        if (sEventList == null) {
            sEventList = new ArrayList<>();
            String json = getEventString(context);
            final List<NotifyEvent> list = jsonToEventList(json);
            sEventList.addAll(list);
        }
    }

    public static void appendEvent(Context context, NotifyEvent event) {
        initEventList(context);
        sEventList.add(event);
        // The whole list is serialised again on each append, so storage mirrors the cache; after
        // two appends it holds a two-element array.
        String json = eventListToJson(sEventList);
        saveEventString(context, json);
    }

    /**
     * Each element must be an object with string type and result fields. Any parse error logs and
     * returns an empty list, which drops entries already parsed.
     */
    private static List<NotifyEvent> jsonToEventList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                List<NotifyEvent> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = (JSONObject) jsonArray.get(i);
                    String type = o.getString(TYPE);
                    String result = o.getString(RESULT);
                    NotifyEvent event = new NotifyEvent(type, result);
                    list.add(event);
                }
                return list;
            } catch (Exception e) {
                Log.e("NotificationHelper", e.getMessage());
            }
        }

        return new ArrayList<>(0);
    }

    /**
     * A null or empty list gives "" rather than "[]", so an empty log reads back the same as one
     * never saved.
     */
    private static String eventListToJson(List<NotifyEvent> list) {
        if (list != null && !list.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (NotifyEvent event : list) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TYPE, event.getType());
                    jsonObject.put(RESULT, event.getResult());
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } catch (Exception e) {
                Log.e("NotificationHelper", e.getMessage());
            }
        }
        return "";
    }

}
