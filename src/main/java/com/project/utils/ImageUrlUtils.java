/*
 * Builds file download URLs from a file id, optionally with a size suffix.
 */
package com.project.utils;

import com.project.finals.Constant;

public class ImageUrlUtils {

	public final static String url(int fid) {
		// An id of 0 yields an empty string; otherwise id 12 gives BASE_SERVICE_URL +
		// "/file-download-12".
		if(fid == 0) return "";
		return Constant.BASE_SERVICE_URL + "/file-download-"+ fid;
	}
	
	/**分辨率320 像素*/
	public final static String url320(int fid) {
		// Appends the size after a dash, so id 12 gives BASE_SERVICE_URL +
		// "/file-download-12-320".
		return Constant.BASE_SERVICE_URL + "/file-download-"+ fid+"-"+320;
	}
	
	/**分辨率240 像素*/
	public final static String url240(int fid) {
		if(fid == 0) return "";
		return Constant.BASE_SERVICE_URL + "/file-download-"+ fid+"-"+240;
	}
	/**分辨率480 像素*/
	public final static String url480(int fid) {
		return Constant.BASE_SERVICE_URL + "/file-download-"+ fid+"-"+480;
	}
	
	/**分辨率240 像素*/
	public final static String url240(String fid) {
		return Constant.BASE_SERVICE_URL + "/file-download-"+ fid+"-"+240;
	}
}
