// Stand-in for the ShareSDK social sharing SDK (not rebuilt): hands out platforms and keeps the
// last share (getLastPlatformName(), getLastShareParams()) for tests.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static String lastPlatform;
	static Platform.ShareParams lastParams;

	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static String getLastPlatformName() {
		return lastPlatform;
	}

	public static Platform.ShareParams getLastShareParams() {
		return lastParams;
	}
}
