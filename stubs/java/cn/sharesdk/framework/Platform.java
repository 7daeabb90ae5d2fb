// Stand-in for the ShareSDK social sharing SDK (not rebuilt): share() hands the params to ShareSDK
// (ShareSDK.getLastShareParams()) and reports onComplete on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/**
	 * Unlike the real SDK, nothing is sent to any platform: the call is only recorded, and
	 * onComplete always follows, never onError or onCancel.
	 */
	public void share(ShareParams params) {
		ShareSDK.lastPlatform = name;
		ShareSDK.lastParams = params;
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public HashMap<String, Object> toMap() {
			return map;
		}

		public void setTitle(String v) {
			map.put("title", v);
		}

		public void setTitleUrl(String v) {
			map.put("titleUrl", v);
		}

		public void setText(String v) {
			map.put("text", v);
		}

		public void setImageUrl(String v) {
			map.put("imageUrl", v);
		}

		public void setSite(String v) {
			map.put("site", v);
		}

		public void setSiteUrl(String v) {
			map.put("siteUrl", v);
		}

		public void setShareType(int v) {
			map.put("shareType", v);
		}
	}
}
