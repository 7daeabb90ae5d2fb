// Stand-in for the ShareSDK social sharing SDK (not rebuilt): the QZone platform name and params.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {
	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}
}
