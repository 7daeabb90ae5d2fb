// Stand-in for the ShareSDK social sharing SDK (not rebuilt): the Wechat platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
