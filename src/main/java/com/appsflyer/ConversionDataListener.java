/*
 * Merges conversion results from a deep-link resolver into a shared map, stores that map as JSON
 * under "deeplinkAttribution" while the context is alive, and then reports it. On failure it
 * stores the existing map and forwards the error, but only when a static attribution listener is
 * set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class ConversionDataListener implements DeepLinkResolver.Listener {
    private AppsFlyerLib appsFlyerLib;
    private Map<String, String> conversionData;
    private WeakReference<Context> contextRef;

    ConversionDataListener(AppsFlyerLib appsFlyerLib, Map<String, String> conversionData,
            WeakReference<Context> contextRef) {
        this.appsFlyerLib = appsFlyerLib;
        this.conversionData = conversionData;
        this.contextRef = contextRef;
    }

    @Override
    public final void onConversionDataSuccess(Map<String, String> map) {
        for (String key : map.keySet()) {
            // Incoming entries overwrite existing keys, and the caller's map passed to the
            // constructor is mutated in place.
            this.conversionData.put(key, map.get(key));
        }
        cacheDeepLinkAttribution(this.conversionData);
        AppsFlyerLib.reportConversionData(this.conversionData);
    }

    @Override
    public final void onConversionDataFail(String error) {
        // Without a listener, the failure is dropped entirely, including the cache write.
        if (AppsFlyerLib.attributionListener != null) {
            cacheDeepLinkAttribution(this.conversionData);
            AppsFlyerLib.attributionListener.onAttributionFailure(error);
        }
    }

    private void cacheDeepLinkAttribution(Map<String, String> map) {
        // The context is held weakly, so once it is collected, nothing is stored.
        if (this.contextRef.get() != null) {
            AppsFlyerLib.storeValue(this.contextRef.get(), "deeplinkAttribution",
                    new JSONObject(map).toString());
        }
    }
}
