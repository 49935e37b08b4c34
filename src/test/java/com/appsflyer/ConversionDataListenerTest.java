/*
 * Checks how resolving a deep link feeds attribution data back. The link's query parameters are
 * merged into the caller's map, stored as JSON in the attribution preferences under
 * deeplinkAttribution, and passed to the static listener. A link with no parameters stores and
 * reports only while a listener is registered.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversionDataListenerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences stored = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
	private final List<Object> reported = new ArrayList<>();
	private final Map<String, String> data = new HashMap<>();

	{
		data.put("media_source", "organic");
		data.put("campaign", "spring");
	}

	private void listen() {
		AppsFlyerLib.attributionListener = new AppsFlyerLib.AttributionListener() {
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				reported.add(attributionData);
			}

			public void onAttributionFailure(String error) {
				reported.add(error);
			}
		};
	}

	@After
	public void forgetListener() {
		// The listener is a static field, so clearing it keeps one test's listener from receiving
		// another test's results.
		AppsFlyerLib.attributionListener = null;
	}

	@Test
	public void resolvedLinkIsMergedStoredAndReported() throws Exception {
		listen();
		new AppsFlyerLib().resolveDeepLink(context, Uri.parse("buggle://open?campaign=winter&level=3"), data);
		assertEquals("winter", data.get("campaign"));
		assertEquals("organic", data.get("media_source"));
		assertEquals("3", data.get("level"));
		JSONObject json = new JSONObject(stored.getString("deeplinkAttribution", null));
		// Three keys: media_source is kept, campaign is overwritten from spring to winter, and
		// level is added from the link.
		assertEquals(3, json.length());
		assertEquals("winter", json.getString("campaign"));
		assertEquals(data, reported.get(0));
	}

	@Test
	public void failureIsStoredAndReportedOnlyWithListener() throws Exception {
		new AppsFlyerLib().resolveDeepLink(context, Uri.parse("buggle://open"), data);
		assertNull(stored.getString("deeplinkAttribution", null));
		// Once a listener is registered, the failure stores the unchanged map and reports exactly
		// one String error rather than a map.
		listen();
		new AppsFlyerLib().resolveDeepLink(context, Uri.parse("buggle://open"), data);
		assertEquals(new JSONObject(data).toString(), stored.getString("deeplinkAttribution", null));
		assertEquals(1, reported.size());
		assertEquals(String.class, reported.get(0).getClass());
	}
}
