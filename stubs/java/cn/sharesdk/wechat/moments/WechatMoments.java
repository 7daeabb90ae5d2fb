// Stand-in for the ShareSDK social sharing SDK (not rebuilt): the WechatMoments platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
