/*
 * Runs AppsFlyerLib$3 once with an attribution and once with an error, printing what the listener
 * hears and the JSON saved under "deeplinkAttribution" after each call.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the attribution callback: plays the SDK around AppsFlyerLib$3 and prints what it
 * forwards, reports and stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        AppsFlyerLib.ˏॱ = new AttributionListener() {
            @Override
            public void onAttributionSuccess(Map<String, String> attribution) {
                System.out.println("listener got attribution: " + attribution);
            }

            @Override
            public void onAttributionFailure(String error) {
                System.out.println("listener got error: " + error);
            }
        };

        Map<String, String> attribution = new HashMap<>();
        attribution.put("campaign", "spring");
        attribution.put("media_source", "newsletter");
        // The attribution is merged over the params: campaign becomes "spring", media_source is
        // added and link is kept.
        callback(context).ˎ(attribution);
        System.out.println("stored after success: " + stored(context));

        // This is a fresh callback with a fresh params map, and because a listener is set, the
        // unmerged params replace the saved value.
        callback(context).ˎ("attribution timed out");
        System.out.println("stored after failure: " + stored(context));
    }

    private static AppsFlyerLib$3 callback(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("link", "wordgame://level/12");
        params.put("campaign", "none");
        return new AppsFlyerLib$3(new AppsFlyerLib(), params, new WeakReference<>(context));
    }

    private static String stored(Context context) {
        // Returns null until some callback has saved a value.
        return context.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
    }
}
