/*
 * Tests AppsFlyerLib$3, which receives a deep-link attribution result. Each test builds one around
 * fixed params and a weak reference to the application, calls one of its ˎ overloads, and checks
 * both the JSON saved under "deeplinkAttribution" and what the recording listener heard. Success
 * merges the attribution over the params, failure saves the params unmerged, and a cleared
 * reference saves nothing.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {
    private final List<Object> heard = new ArrayList<>();
    private Context context;

    @Before
    public void setListener() {
        context = RuntimeEnvironment.getApplication();
        // Set again before every test because the failure test sets the static listener to null.
        AppsFlyerLib.ˏॱ = new AttributionListener() {
            @Override
            public void onAttributionSuccess(Map<String, String> attribution) {
                // Copied so that each entry keeps the map's contents as they were at the moment of
                // the call.
                heard.add(new HashMap<>(attribution));
            }

            @Override
            public void onAttributionFailure(String error) {
                heard.add(error);
            }
        };
    }

    @Test
    public void successStoresAndForwardsParamsWithTheAttributionWinning() throws Exception {
        Map<String, String> attribution = new HashMap<>();
        attribution.put("campaign", "spring");
        callback(new WeakReference<>(context)).ˎ(attribution);

        JSONObject stored = new JSONObject(stored());
        assertEquals("spring", stored.getString("campaign"));
        // Keys the attribution lacks keep their param value, while campaign, present in both,
        // takes "spring" over "none".
        assertEquals("level12", stored.getString("link"));
        Map<String, String> expected = params();
        expected.put("campaign", "spring");
        assertEquals(List.of(expected), heard);
    }

    @Test
    public void failureStoresUnmergedParamsAndReportsOnlyWhileAListenerIsSet() {
        callback(new WeakReference<>(context)).ˎ("timed out");
        assertEquals(new JSONObject(params()).toString(), stored());
        assertEquals(List.of("timed out"), heard);

        // commit writes at once, so the null check below can only see what the second call does.
        context.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        AppsFlyerLib.ˏॱ = null;
        callback(new WeakReference<>(context)).ˎ("timed out");
        // With no listener set, the failure call saves nothing at all.
        assertNull(stored());
    }

    @Test
    public void nothingIsStoredOnceTheContextIsCollected() {
        WeakReference<Context> collected = new WeakReference<>(context);
        // Clearing the reference makes get() return null, as it would after garbage collection.
        collected.clear();
        callback(collected).ˎ(new HashMap<String, String>());
        callback(collected).ˎ("timed out");

        assertNull(stored());
        // An empty attribution still forwards the unmerged params to the listener.
        assertEquals(List.of(params(), "timed out"), heard);
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("campaign", "none");
        params.put("link", "level12");
        return params;
    }

    private static AppsFlyerLib$3 callback(WeakReference<Context> contextRef) {
        // Each callback gets a new params map, so a merge in one call cannot change another's
        // expected values.
        return new AppsFlyerLib$3(new AppsFlyerLib(), params(), contextRef);
    }

    private String stored() {
        return context.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null);
    }
}
