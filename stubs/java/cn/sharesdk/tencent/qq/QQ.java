// Stand-in for the ShareSDK social sharing SDK (not rebuilt): the QQ platform name and params.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}
}
