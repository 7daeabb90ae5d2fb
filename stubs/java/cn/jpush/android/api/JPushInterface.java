// Stand-in for the JPush SDK (push service, not rebuilt): init keeps the context (getInitContext()),
// setAlias keeps the alias (tests read getLastAlias()) and answers 0 (success) on the main looper; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	private static String lastAlias;
	private static Context initContext;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		initContext = context;
	}

	public static Context getInitContext() {
		return initContext;
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		lastAlias = alias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, null);
				}
			}
		});
	}

	public static String getLastAlias() {
		return lastAlias;
	}
}
