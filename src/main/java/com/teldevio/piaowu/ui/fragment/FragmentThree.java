/*
 * Map screen fragment marked @Deprecated. Its only shown behaviour is to inflate the
 * fragment_three1 layout and return it. It also declares holders for an AMap map, an AMap location
 * proxy, a popup window, preferences and coordinates.
 */
package com.teldevio.piaowu.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.loopj.android.http.RequestHandle;
import com.project.base.FragmentParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.XianChGuiQiu;

import java.util.ArrayList;

/**
 * 地图界面
 */
@Deprecated
public class FragmentThree extends FragmentParent {
	private View view;
	private ImageView iv_dianwei_tb, iv_juli_tb, iv_left, iv_right, im_search, im_back;
	private RelativeLayout layout_more, layout_left, layout_right, layout_fivekm, layout_onekm, layout_tenkm;
	private TextView iv_title, tv_register, tv_didian, tv_juli, tv_address_xianch;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private PopupWindow mPopupWindow;
	private double mLatestCameraPositionLat, mLatestCameraPositionLng, mLocationLat, mLocationLng;
	private static final float ZOOM = 15;
	/**
	 * Five drawables in a fixed order, so an index from 0 to 4 selects one, and any other index
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	private final int[] AMAP_MARKER_BG_ARRAYS = { R.drawable.user_grade_one, R.drawable.user_grade_two, R.drawable.user_grade_tree, R.drawable.user_grade_four, R.drawable.user_grade_five };
	private AMap aMap;
	private MapView mapView;
	private RequestHandle requestHandle;
	private LocationManagerProxy mAMapLocationManager;

	private final String USER_ADDRESS_LAT = "user_lat";
	private final String USER_ADDRESS_LNG = "user_lng";
	
	private ArrayList<XianChGuiQiu> xList = new ArrayList<XianChGuiQiu>();

	/**
	 * These constants are non-static, so they can only be read through an instance.
	 */
	public final int JULI_TYPE_ONE = 1;
	public final int JULI_TYPE_FIVE = 5;
	public final int JULI_TYPE_TEN = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// A new view is inflated on every call, unlike the cached view in the other fragments.
		// With attachToRoot false, the fragment manager does the attaching.
		view = inflater.inflate(R.layout.fragment_three1, container, false);
		return view;
	}


}
