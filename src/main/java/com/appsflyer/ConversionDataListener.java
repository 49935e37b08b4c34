package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the outcome of a deep-link lookup, merges it into conversion data supplied by the
 * creator and persists that data under "deeplinkAttribution".
 */
final class ConversionDataListener implements DeepLinkResolver.Listener {
    private AppsFlyerLib appsFlyerLib;
    private Map conversionData;
    private WeakReference contextRef;

    ConversionDataListener(AppsFlyerLib appsFlyerLib, Map map, WeakReference weakReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.conversionData = map;
        this.contextRef = weakReference;
    }

    @Override // com.appsflyer.DeepLinkResolver.Listener
    public final void onConversionDataSuccess(Map<String, String> map) {
        // Incoming entries overwrite existing keys and the map is changed in place, so the
        // creator's map sees the merge.
        for (String str : map.keySet()) {
            this.conversionData.put(str, map.get(str));
        }
        cacheDeepLinkAttribution(this.conversionData);
        AppsFlyerLib.reportConversionData(this.conversionData);
    }

    @Override // com.appsflyer.DeepLinkResolver.Listener
    public final void onConversionDataFail(String str) {
        // Without a registered attribution listener, a failure neither caches nor reports
        // anything.
        if (AppsFlyerLib.attributionListener != null) {
            cacheDeepLinkAttribution(this.conversionData);
            AppsFlyerLib.attributionListener.onAttributionFailure(str);
        }
    }

    private void cacheDeepLinkAttribution(Map<String, String> map) {
        // Caching is skipped once the context has been garbage-collected.
        if (this.contextRef.get() != null) {
            String jSONObject = new JSONObject(map).toString();
            AppsFlyerLib.storeValue((Context) this.contextRef.get(), "deeplinkAttribution", jSONObject);
        }
    }
}
