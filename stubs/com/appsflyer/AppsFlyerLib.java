// Stand-in for the attribution SDK (an ad service, not rebuilt here): keeps its values in
// SharedPreferences, reports conversion data to the app's listener, and resolves deep links.
package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AppsFlyerLib {

	/** What the app registers to hear of attribution results. */
	public interface AttributionListener {
		void onAppOpenAttribution(Map<String, String> attributionData);

		void onAttributionFailure(String error);
	}

	public static AttributionListener attributionListener;

	static void storeValue(Context context, String key, String value) {
		context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

	static void reportConversionData(Map<String, String> conversionData) {
		if (attributionListener != null) {
			attributionListener.onAppOpenAttribution(conversionData);
		}
	}

	/** Resolves the link and merges what it carries into conversionData. */
	public void resolveDeepLink(Context context, Uri link, Map<String, String> conversionData) {
		DeepLinkResolver.resolve(link,
				new ConversionDataListener(this, conversionData, new WeakReference<>(context)));
	}
}
