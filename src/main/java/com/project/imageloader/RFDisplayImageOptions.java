/*
 * Static factories that each build a new Universal Image Loader DisplayImageOptions on every call;
 * nothing is cached here. All builders share a 600 ms fade-in for network and disk loads, RGB_565
 * decoding, and both memory and disk caching. They differ in the drawables shown while loading,
 * for an empty URI and on failure. Only the first two builders set the IN_SAMPLE_INT scale type;
 * the others keep the library default.
 */
package com.project.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldevio.piaowu.R;

public class RFDisplayImageOptions {

	/**
	 * Alias for buildDefaultOptions; each call returns a newly built instance.
	 */
	public static DisplayImageOptions getDefault() {
		return buildDefaultOptions();
	}

	/**
	 * Uses img_blank_light_gray for the loading, empty-URI and failure states, so a missing image
	 * looks the same as one still loading.
	 */
	public final static DisplayImageOptions buildDefaultOptions() {
		// FadeInBitmapDisplayer(600, true, true, false) animates images from network and disk but
		// not memory-cache hits, so reused views show cached images at once. RGB_565 stores 2
		// bytes per pixel with no alpha, so a 1000x1000 bitmap takes about 2 MB instead of 4 MB.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_blank_light_gray)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_blank_light_gray)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_blank_light_gray)// 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(
						new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}


	/**
	 * Same as buildDefaultOptions except that an empty URI or a failed load shows add_photo, while
	 * loading still shows img_blank_light_gray.
	 */
	public final static DisplayImageOptions buildSendFansOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_blank_light_gray)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.add_photo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.add_photo)// 设置图片加载/解码过程中错误时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(
						new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}


	/**
	 * 用户详情头像的显示配置
	 */
	public final static DisplayImageOptions buildDefaultOptionsUserface() {
		// No imageScaleType is set, so decoding uses the library default; all three states show
		// user140.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user140)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user140)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user140)// 设置图片加载/解码过程中错误时候显示的图片
				.displayer(
						new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}
	
	/**
	 * 登录页面默认头象的显示配置
	 */
	public final static DisplayImageOptions buildDefaultLoginUserface() {
		// All three states show morentouxiang; the other settings match
		// buildDefaultOptionsUserface.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.morentouxiang)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.morentouxiang)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.morentouxiang)// 设置图片加载/解码过程中错误时候显示的图片
				.displayer(
						new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}
	
	/**
	 * 显示现场交友默认头像
	 */
	public final static DisplayImageOptions buildDefaultFriendface() {
		// All three states show xianchangjiaoyoumoren, with the same decode and cache settings as
		// the other avatar builders.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.xianchangjiaoyoumoren)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.xianchangjiaoyoumoren)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.xianchangjiaoyoumoren)// 设置图片加载/解码过程中错误时候显示的图片
				.displayer(new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}

	/**
	 * All three states show select_photot_take_photo, so an empty URI renders that drawable in
	 * place of a photo.
	 */
	public final static DisplayImageOptions buildTakePhotoOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.select_photot_take_photo)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.select_photot_take_photo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.select_photot_take_photo)// 设置图片加载/解码过程中错误时候显示的图片
				.displayer(
						new FadeInBitmapDisplayer(600, true, true, false)) // 是否图片加载好后渐入的动画时间
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，默认ARGB_8888
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 默认是false
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中 // 默认是false
				.build(); // 构建完成

		return options;
	}

}
