/* Stand-in for Google Analytics (com.google.android.gms.analytics): not the real SDK. */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	static class HitBuilder {
		/**
		 * Keys are plain names like "type", unlike Google Analytics, whose built maps use its
		 * protocol parameter keys.
		 */
		final Map<String, String> fields = new LinkedHashMap<String, String>();

		HitBuilder(String type) {
			fields.put("type", type);
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			fields.put("value", String.valueOf(value));
			return this;
		}
	}

	public static class SocialBuilder extends HitBuilder {
		public SocialBuilder() {
			super("social");
		}

		public SocialBuilder setNetwork(String network) {
			fields.put("network", network);
			return this;
		}

		public SocialBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public SocialBuilder setTarget(String target) {
			fields.put("target", target);
			return this;
		}
	}
}
