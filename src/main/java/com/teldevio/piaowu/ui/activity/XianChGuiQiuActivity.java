/*
 * Shows a map centred on the device's position and marks nearby users on it with their avatars.
 * Location flows in through the map's LocationSource callbacks. Those callbacks store the first
 * good fix and use it to move the camera and post it to the server. The user list that comes back
 * replaces the markers and is kept in xList, so a marker tap can open the user's detail screen. A
 * toolbar search item, a distance popup and a one-time first-entry check all open
 * SearchDistanceActivity with a "typeDistance" extra of 1, 5 or 10. markerGeneration ties each
 * asynchronous avatar load to the list that started it.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.project.base.ClientApp;
import com.project.base.UIParent;
import com.project.customview.CircleImageView;
import com.project.finals.Constant;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.JsonUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.User;
import com.teldevio.piaowu.entity.XianChGuiQiu;

import java.util.ArrayList;

import org.apache.http.Header;

public class XianChGuiQiuActivity extends UIParent implements
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, View.OnClickListener {

	/**
	 * Zoom level passed to the CameraPosition that updateLocation builds.
	 */
	private static final float ZOOM = 15F;

	private AMap aMap;
	/**
	 * 地图定位
	 */
	private MyLocationStyle myLocationStyle;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private TextView iv_title;
	private ImageView im_back,im_search;

	private Toolbar toolbar;

	// 地图View
	private MapView mapView;

	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private Marker marker;

	// 经纬度
	private double mLatestCameraPositionLat;
	private double mLatestCameraPositionLng;

	private double mLocationLat;
	private double mLocationLng;

	private final int[] AMAP_MARKER_BG_ARRAYS = new int[] {
			R.drawable.user_grade_one, R.drawable.user_grade_two,
			R.drawable.user_grade_tree, R.drawable.user_grade_four,
			R.drawable.user_grade_five };

	/**
	 * Handle of the user-list request in flight, kept so the next getPiaoUserInfo call can cancel
	 * it before posting again.
	 */
	private RequestHandle requestHandle;

	/**
	 * Bumped on every clear(); avatar callbacks from an older list add no marker.
	 */
	private int markerGeneration;

	private RelativeLayout layout_onekm;
	private RelativeLayout layout_fivekm;
	private RelativeLayout layout_tenkm;
	private RelativeLayout layout_more;

	private final String USER_ADDRESS_LAT = "user_lat";
	private final String USER_ADDRESS_LNG = "user_lng";

	private RelativeLayout layout_left;
	private RelativeLayout layout_right;

	private ImageView iv_dianwei_tb;
	private ImageView iv_juli_tb;
	private ImageView iv_left;
	private ImageView iv_right;

	private TextView tv_didian;
	private TextView tv_juli;
	private PopupWindow mPopupWindow;
	private TextView tv_register;
	private TextView tv_address_xianch;
	/**
	 * Users from the last successful response; onMarkerClick opens a detail screen only when the
	 * tapped marker's id is still in this list.
	 */
	private ArrayList<XianChGuiQiu> xList = new ArrayList<XianChGuiQiu>();
	
	/**
	 * Values sent as the "typeDistance" extra; the 1 km, 5 km and 10 km popup rows send ONE, FIVE
	 * and TEN respectively.
	 */
	public final int JULI_TYPE_ONE=1;
	public final int JULI_TYPE_FIVE=5;
	public final int JULI_TYPE_TEN=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_three);

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate before initView calls getMap on it; the later lifecycle
		// overrides forward the other events the same way.
		mapView.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		editor = sharedPreferences.edit();

		layout_left = (RelativeLayout) findViewById(R.id.layout_left);
		layout_right = (RelativeLayout) findViewById(R.id.layout_right);

		iv_dianwei_tb = (ImageView) findViewById(R.id.iv_dianwei_tb);
		iv_juli_tb = (ImageView) findViewById(R.id.iv_juli_tb);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_didian = (TextView) findViewById(R.id.tv_didian);
		tv_juli = (TextView) findViewById(R.id.tv_juli);

		layout_left.setOnClickListener(this);
		layout_right.setOnClickListener(this);

		// The null check keeps map setup to a single run per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		initPopuwindow();
		setCenterTitle();

	}

	/**
	 * 自定义标题栏 | menu自定义
	 */
	private void setCenterTitle() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setTitle(getString(R.string.scene_get));

		toolbar.inflateMenu(R.menu.qiangpiao_search_menu);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(XianChGuiQiuActivity.this,
						SearchDistanceActivity.class);
				// The toolbar search item opens the distance search with the 5 km type.
				intent.putExtra("typeDistance", JULI_TYPE_FIVE);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				return false;
			}
		});

	}

	/**
	 * 地图设置相关
	 */
	private void setUpMap() {
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.xiaoyuandian));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnMarkerClickListener(this);
		// With this activity as the LocationSource, the map calls activate and deactivate to start
		// and stop location updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// At creation both camera fields are still 0, so updateLocation's zero check skips the
		// move; the camera first moves when a fix arrives.
		updateLocation(mLatestCameraPositionLat, mLatestCameraPositionLng);
	}

	private void addMarkersToMap(final XianChGuiQiu xianChGuiQiu) {

		// A lat or lng string that is null or not numeric makes parseDouble throw here, before any
		// image load starts.
		final LatLng la = new LatLng(Double.parseDouble(xianChGuiQiu
				.getLat()), Double.parseDouble(xianChGuiQiu
				.getLng()));
		final MarkerOptions markerOption = new MarkerOptions();
		// Captures the generation now; if a refresh bumps markerGeneration before the avatar
		// arrives, both callbacks return without adding a marker.
		final int generation = markerGeneration;
		markerOption.position(la);
		ImageLoader.getInstance().loadImage(ImageUrlUtils.url(xianChGuiQiu.getAvatar()),
				new ImageSize(80, 80), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (generation != markerGeneration) {
							return;
						}
						// On a failed avatar load the marker gets the plain layout and no attached
						// object, so tapping it opens nothing.
						markerOption.icon(BitmapDescriptorFactory
								.fromView(getMarkerView(null)));
						aMap.addMarker(markerOption);
					}

					@Override
					public void onLoadingComplete(final String imageUri,
							View view, final Bitmap loadedImage) {
						if (generation != markerGeneration) {
							return;
						}
						markerOption.icon(BitmapDescriptorFactory
								.fromView(getMarkerView(loadedImage)));
						markerOption.perspective(true);
						// The field only ever holds the most recently added avatar marker.
						marker = aMap.addMarker(markerOption);
						// The attached entity is what onMarkerClick reads back to find the user
						// id.
						marker.setObject(xianChGuiQiu);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});
	}

	private View getMarkerView(Bitmap bitmap) {
		View v = LayoutInflater.from(this).inflate(R.layout.amap_marker_view,
				null);
		CircleImageView iv = (CircleImageView) v
				.findViewById(R.id.amap_marker_iv);
		// Math.random()*10+1 truncates to 1..10, and modulo the five entries gives 0..4, e.g. 7 %
		// 5 = 2.
		int i = (int) (Math.random() * 10 + 1)
				% AMAP_MARKER_BG_ARRAYS.length;
		// iv点图片
		if (bitmap != null && !bitmap.isRecycled()) {
			iv.setImageBitmap(bitmap);
		}
		return v;
	}


	/**
	 * 返回标注相关的信息
	 */
	private void getPiaoUserInfo() {

		// Zero is the value before any fix, so the request waits until both stored coordinates are
		// positive.
		if (mLocationLng <= 0 || mLocationLat <= 0) {
			return;
		}

		// Cancelling the previous request keeps an older response from redrawing the map after a
		// newer one.
		if (requestHandle != null) {
			requestHandle.cancel(true);
		}

		RFRequestParams params = RequestParamsUtils.getDefault(this);
		params.put("lng", Double.valueOf(mLocationLng));
		params.put("lat", Double.valueOf(mLocationLat));
		requestHandle = mHttpClient.post(this, Constant.XIANCHANG_USER_INFO,
				params, new RFRequestCallBack(this) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JsonUtils response) {

						// Only code "101" replaces the markers; any other code leaves the map as
						// it is and shows the server's message.
						if (response.getCode().equals("101")) {
							// The generation is bumped before clear() so avatar loads still
							// pending from the previous list add nothing to the new map.
							markerGeneration++;
							aMap.clear();
							aMap.setMyLocationStyle(myLocationStyle);

							ArrayList<XianChGuiQiu> list = (ArrayList<XianChGuiQiu>) response
									.getEntityList("userlist",
											new XianChGuiQiu());

							// A missing "userlist" becomes an empty list, leaving the map cleared
							// and xList empty rather than null.
							if (list == null) {
								list = new ArrayList<XianChGuiQiu>();
							}

							xList.clear();
							xList = list;
							if (xList != null) {
								for (int i = 0; i < xList.size(); i++) {
									XianChGuiQiu xianChGuiQiu = xList.get(i);

									if (xianChGuiQiu != null) {
										addMarkersToMap(xianChGuiQiu);
									}
								}
							}
						} else {
							UHelper.showToast(XianChGuiQiuActivity.this, response.getMsg());
						}
					}

					// Network failures are ignored, so the markers from the last successful
					// response stay.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable error) {
					}
				});

	}
	
	private void isFirstEnter(){
		// The check runs only for a logged-in user; guests never consume the flag.
		User user = ((ClientApp) getApplication()).getUser_2();
		if (user!=null) {
			// "isFirst" defaults to true and is written false before the screen opens, so the 5 km
			// search opens once until the preferences are cleared.
			boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
			if (isFirst) {
				editor.putBoolean("isFirst", false);
				editor.commit();
				Intent oneIntent = new Intent(this, SearchDistanceActivity.class);
				oneIntent.putExtra("typeDistance", JULI_TYPE_FIVE);
				startActivity(oneIntent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The "more" row only shows a toast and leaves the popup open.
		case R.id.layout_more:
			UHelper.showToast(this, "more");
			break;
		//附近
		case R.id.layout_left:
			// The left tab turns red and the right tab reverts to its outline style; no popup is
			// involved.
			layout_left.setBackgroundResource(R.drawable.xianchang_bj_red);
			iv_left.setImageResource(R.drawable.jiantou_white);
			tv_didian.setTextColor(getResources().getColor(R.color.white));
			iv_dianwei_tb.setImageResource(R.drawable.guiqiu);
			
			layout_right.setBackgroundResource(R.drawable.login_bg);
			iv_right.setImageResource(R.drawable.jiantou_red);
			tv_juli.setTextColor(getResources().getColor(R.color.red_txt));
			iv_juli_tb.setImageResource(R.drawable.juli_tb_red);
			break;
		//距离
		case R.id.layout_right:
			layout_left.setBackgroundResource(R.drawable.login_bg);
			iv_left.setImageResource(R.drawable.jiantou_red);
			tv_didian.setTextColor(getResources().getColor(R.color.red_txt));
			iv_dianwei_tb.setImageResource(R.drawable.fenlei_city);
			
			layout_right.setBackgroundResource(R.drawable.xianchang_bj_red);
			iv_right.setImageResource(R.drawable.jiantou_white);
			tv_juli.setTextColor(getResources().getColor(R.color.white));
			iv_juli_tb.setImageResource(R.drawable.juli_tubiao);
			// Tapping the right tab toggles the distance popup just below it.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAsDropDown(layout_right);
			}
			break;
			
		case R.id.layout_onekm:
			Intent oneIntent = new Intent(this,SearchDistanceActivity.class);
			oneIntent.putExtra("typeDistance", JULI_TYPE_ONE);
			startActivity(oneIntent);
			// Each distance row dismisses the popup after starting the search screen.
			mPopupWindow.dismiss();
			break;
		case R.id.layout_fivekm:
			Intent fiveIntent = new Intent(this,SearchDistanceActivity.class);
			fiveIntent.putExtra("typeDistance", JULI_TYPE_FIVE);
			startActivity(fiveIntent);
			mPopupWindow.dismiss();
			break;
		case R.id.layout_tenkm:
			Intent tenIntent = new Intent(this,SearchDistanceActivity.class);
			tenIntent.putExtra("typeDistance", JULI_TYPE_TEN);
			startActivity(tenIntent);
			mPopupWindow.dismiss();
			break;
		}
	}

	/** 
	 * 初始化PopuwindowItem.
	 */
	private void initPopuwindow() {
		if (mPopupWindow == null) {
			View popuWindow = getLayoutInflater().inflate(
					R.layout.popuwindow_item, null);
			layout_onekm = (RelativeLayout) popuWindow
					.findViewById(R.id.layout_onekm);
			layout_fivekm = (RelativeLayout) popuWindow
					.findViewById(R.id.layout_fivekm);
			layout_tenkm = (RelativeLayout) popuWindow
					.findViewById(R.id.layout_tenkm);
			layout_more = (RelativeLayout) popuWindow
					.findViewById(R.id.layout_more);

			layout_onekm.setOnClickListener(this);
			layout_fivekm.setOnClickListener(this);
			layout_tenkm.setOnClickListener(this);
			layout_more.setOnClickListener(this);

			// The popup is half the screen width (1080 px gives 540) and focusable.
			mPopupWindow = new PopupWindow(popuWindow, (getResources()
					.getDisplayMetrics().widthPixels) / 2,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A non-null background drawable lets the outside-touch setting dismiss the popup on
			// older Android versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources(), (Bitmap) null));

			// 刷新状态
			mPopupWindow.update();

		}
	}

	/**
	 * 移动相关地图的位置
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only the first good fix is used: after handling it the listener is dropped and updates stop, and
		// any later callback finds mListener null and returns.
		if (mListener != null) {
			if (aMapLocation != null) {
				// A fix with a nonzero error code is ignored and updates keep running until a
				// fix succeeds.
				if (aMapLocation.getAMapException().getErrorCode() != 0) {
					return;
				}
				// Passing the fix to the map's listener draws the location marker with the
				// configured style.
				mListener.onLocationChanged(aMapLocation);

				mLocationLat = aMapLocation.getLatitude();
				mLocationLng = aMapLocation.getLongitude();

				// 设置当前地图显示的位置
				mLatestCameraPositionLat = mLocationLat;
				mLatestCameraPositionLng = mLocationLng;
				updateLocation(mLocationLat, mLocationLng);

				// The fields are set before this call because getPiaoUserInfo reads them and
				// returns early while they are still zero.
				getPiaoUserInfo();

				// 获取地址信息（附近）
				Bundle locBundle = aMapLocation.getExtras();
				if (locBundle != null) {
					locBundle.getString("desc");
				}

				aMapLocation.getStreet();
				deactivate();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 主要是在一打开地图的时候可以显示当前的位置
	 * 
	 * @param latitude
	 * @param longtitude
	 */
	private void updateLocation(double latitude, double longtitude) {
		// Either coordinate at exactly 0 is treated as unset and the camera stays put.
		if (latitude != 0 && longtitude != 0) {
			// Tilt and bearing are both 0, giving a flat, north-up view at ZOOM.
			CameraUpdate cameraUpdate = CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(latitude,
							longtitude), ZOOM, 0, 0));
			aMap.moveCamera(cameraUpdate);
		}
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// The manager is created only when absent; deactivate sets it back to null so a later
		// activate builds a fresh one.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Network-based updates are requested every 6000 ms, or after a 10 m move.
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, 6000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		// After the first call the manager is already null, so a second deactivate, from onPause
		// after a fix, only clears the listener.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 具体的标注相关操作
	 */

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {

		// Markers added on the failure path carry no object and are ignored here.
		XianChGuiQiu xianChGuiQiu = (XianChGuiQiu) clickedMarker.getObject();

		if (xianChGuiQiu != null) {
			int i = xianChGuiQiu.getId();

			// Ids of zero or below never open a detail screen.
			if (i > 0) {
				for (int j = 0; j < xList.size(); j++) {
					// One detail activity starts for every xList entry whose id matches, so
					// duplicate ids open the screen more than once.
					if (i == xList.get(j).getId()) {
						Intent intent = new Intent(this,
								MakerDetailActivty.class);
						intent.putExtra("id", i);

						startActivity(intent);
					}
				}
			}
		}
		// Returning false leaves the map's default marker-click behaviour in effect.
		return false;
	}

	@Override
	public void onResume() {
		mapView.onResume();
		isFirstEnter();
		// Re-posts with the last stored fix; on the first resume no fix exists yet and the call
		// returns immediately.
		getPiaoUserInfo();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the camera target when the screen leaves the foreground.
		mLatestCameraPositionLat = aMap.getCameraPosition().target.latitude;
		mLatestCameraPositionLng = aMap.getCameraPosition().target.longitude;
		mapView.onPause();
		// Location updates stop whenever the screen leaves the foreground, even if no fix has
		// arrived.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView saves its own state into the same bundle.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the MapView once the activity is destroyed.
		mapView.onDestroy();
	}
}
