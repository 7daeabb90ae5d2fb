// Stand-in for the ShareSDK social sharing SDK (not rebuilt): the SinaWeibo platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
