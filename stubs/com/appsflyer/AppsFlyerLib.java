package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's AppsFlyerLib (an ad-attribution service, not rebuilt): only
 * the members that AppsFlyerLib$3 calls, named as it calls them. No anonymous classes here: their
 * class files would be named AppsFlyerLib$N and could overwrite AppsFlyerLib$3.
 */
public class AppsFlyerLib {
    static final String PREFS_NAME = "attribution";

    /** The app's listener, or null while none is set. */
    static AttributionListener ˏॱ;

    /** Stores the value under the key in the app's SharedPreferences. */
    static void ˋ(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Hands a successful attribution to the listener, when one is set. */
    static void access$7800(Map<String, String> attribution) {
        if (ˏॱ != null) {
            ˏॱ.onAttributionSuccess(attribution);
        }
    }
}
