/*
 * Previews local image files in a pager. Each page is a new zoomable PhotoView that fills the page
 * and loads the file at that index through the shared image loader.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/** 本地图片预览：每页一张可缩放的图片 */
public class PhotoYuLanVpAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> mList;

	public PhotoYuLanVpAdapter(Context context, ArrayList<String> imagePathList) {
		mContext = context;
		mList = imagePathList;
	}

	@Override
	public int getCount() {
		// A null path list gives no pages.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(mContext);
		ImageLoader.getInstance().displayImage("file://" + mList.get(position), photoView,
				RFDisplayImageOptions.buildDefaultOptions());
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The PhotoView is dropped here rather than reused, because instantiateItem builds a new
		// one for each page.
		container.removeView((View) object);
	}
}
