package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's listener (an ad-attribution service, not rebuilt): what the
 * app hears of a deep-link attribution.
 */
public interface AttributionListener {
    void onAttributionSuccess(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
