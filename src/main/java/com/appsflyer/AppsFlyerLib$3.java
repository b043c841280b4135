/*
 * Callback that, on success, copies every received attribution entry into the shared params map,
 * passes the map as JSON under "deeplinkAttribution" to AppsFlyerLib.ˋ, then hands it to
 * access$7800. On failure it does the same JSON hand-off and forwards the error text, but only
 * when AppsFlyerLib.ˏॱ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements u2c9.u2ca {
	private Map params;
	private WeakReference contextRef;
	private AppsFlyerLib lib;

	AppsFlyerLib$3(AppsFlyerLib lib, Map params, WeakReference contextRef) {
		super();
		this.lib = lib;
		this.params = params;
		this.contextRef = contextRef;
	}

	@Override
	public void ˎ(Map<String, String> attribution) {
		// A key already in params is overwritten by the received value.
		for (String key : attribution.keySet()) {
			this.params.put(key, attribution.get(key));
		}

		this.saveAttribution(this.params);
		AppsFlyerLib.access$7800(this.params);
	}

	@Override
	public void ˎ(String error) {
		if(AppsFlyerLib.ˏॱ != null) {
			this.saveAttribution(this.params);
			AppsFlyerLib.ˏॱ.onAttributionFailure(error);
		}
	}

	private void saveAttribution(Map<String, String> attribution) {
		// The context is held weakly, so once it has been collected the JSON hand-off is silently
		// skipped.
		if(this.contextRef.get() != null) {
			AppsFlyerLib.ˋ(((Context)this.contextRef.get()), "deeplinkAttribution", new JSONObject(attribution).toString());
		}
	}
}
