package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the attribution SDK (an ad-attribution service, not rebuilt): the callback type
 * that AppsFlyerLib$3 implements, named as the callback names it.
 */
public interface u2c9 {
    interface u2ca {
        /** The attribution arrived. */
        void ˎ(Map<String, String> attribution);

        /** The attribution failed with this error. */
        void ˎ(String error);
    }
}
