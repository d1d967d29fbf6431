// Stand-in for the Umeng analytics SDK's AnalyticsConfig: the encryption switch, a no-op.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
