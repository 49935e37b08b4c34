// Stand-in for the attribution SDK's deep-link lookup (an ad service, not rebuilt here): a link
// resolves to its query parameters, and fails when it has none.
package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

final class DeepLinkResolver {

	interface Listener {
		void onConversionDataSuccess(Map<String, String> map);

		void onConversionDataFail(String str);
	}

	static void resolve(Uri link, Listener listener) {
		Map<String, String> parameters = new HashMap<>();
		for (String name : link.getQueryParameterNames()) {
			parameters.put(name, link.getQueryParameter(name));
		}
		if (parameters.isEmpty()) {
			listener.onConversionDataFail("no attribution parameters in " + link);
		} else {
			listener.onConversionDataSuccess(parameters);
		}
	}
}
