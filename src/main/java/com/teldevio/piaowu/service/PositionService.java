/*
 * Runs in the background, keeping the latest network-based location fix and reporting it to the
 * server for a logged-in user whose role is 2, while the open_type preference is on. The first
 * start command sets up the AMap location listener and a Timer. Each successful fix reaches
 * onLocationChanged, which stores the coordinates and the province, city and district. Both each
 * such fix and each two-minute timer tick lead to updateLocation. geoLat and geoLng are the state
 * shared by the listener and the timer, and destroying the service stops location updates and
 * cancels the timer.
 */
package com.teldevio.piaowu.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.project.base.ClientApp;
import com.project.finals.Constant;
import com.project.finals.SharePrefKeys;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.teldevio.piaowu.entity.User;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class PositionService extends Service implements AMapLocationListener {
	/** 高德地图 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Runs MyLocationTimerTask on its own background thread; stays null until the first
	 * onStartCommand, and that null is what marks the service as not yet set up.
	 */
	private Timer timer;
	private TimerTask timerTask;
	// 经纬度
	private double geoLng;
	/**
	 * Last successful fix, written by onLocationChanged and read by updateLocation on each tick;
	 * both stay 0 until the first fix arrives.
	 */
	private double geoLat;
	private static final int LOCATION_INTERVAL = 30000; // 定位间隔
	/**
	 * Fixes are requested every 30000 ms while the timer fires every 2 * 60 * 1000 = 120000 ms, so
	 * each tick re-sends whatever fix was stored last, even an unchanged one.
	 */
	private static final int UPLOAD_INTERVAL = 2 * 60 * 1000; // 2分钟，单位ms

	private RFHttpClient mHttpClient = new RFHttpClient();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android can deliver onStartCommand many times to one instance; this check keeps init and
		// the schedule to a single set, so repeated starts add no second listener or timer.
		if (timer == null) {
			// 初始化高德地图
			init();
			timer = new Timer();
			timerTask = new MyLocationTimerTask();
			// 立即执行，每次间隔2分钟
			timer.schedule(timerTask, 0, UPLOAD_INTERVAL);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 初始化高德地图
	 */
	private void init() {
		// Asks the "lbs" provider for fixes every LOCATION_INTERVAL ms, with 30 as the distance
		// argument, delivered to this service's onLocationChanged; GPS use is then switched off.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.requestLocationData(
				"lbs", LOCATION_INTERVAL, 30, this);
		mAMapLocationManager.setGpsEnable(false);
	}

	class MyLocationTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// open_type is true when nothing has been saved under close_key, so uploads run by
				// default until false is written there.
				boolean open_type = SharePreferencesUtils.getBoolean(
						PositionService.this, "open_type", "close_key", true);
				boolean islogin = ClientApp.getInstance().isLogin();
				if (islogin) {
					User user = ClientApp.getInstance().getUser_2();
					
					if (user != null) {
						int role = user.getRole();
						// This code runs on the Timer thread, so the upload is posted to the main
						// looper and started from there.
						if (open_type && role == 2) {
							// 更新当前经纬度，上传到服务器
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {

										@Override
										public void run() {
											updateLocation();
										}
									});
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onLocationChanged(final AMapLocation aMapLocation) {
		// Each fix with error code 0 stores the coordinates and uploads at once, under the same
		// login, role and open_type checks the timer applies.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			// Only fixes with error code 0 replace the stored coordinates; a failed fix leaves the
			// previous pair for the timer to send again.
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();
			// 保存定位的省市区（首页等处读取）
			SharePreferencesUtils.saveString(this, SharePrefKeys.USER_CURRENT_ADDRESS, SharePrefKeys.VALUE_KEY_LOCATION_PROVINCE, aMapLocation.getProvince());
			SharePreferencesUtils.saveString(this, SharePrefKeys.USER_CURRENT_ADDRESS, SharePrefKeys.VALUE_KEY_LOCATION_CITY, aMapLocation.getCity());
			SharePreferencesUtils.saveString(this, SharePrefKeys.USER_CURRENT_ADDRESS, SharePrefKeys.VALUE_KEY_LOCATION_DISTRICT, aMapLocation.getDistrict());
			boolean open_type = SharePreferencesUtils.getBoolean(
					this, "open_type", "close_key", true);
			User user = ClientApp.getInstance().isLogin() ? ClientApp.getInstance().getUser_2() : null;
			if (open_type && user != null && user.getRole() == 2) {
				updateLocation();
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
	 * 更新当前最新的经纬度到服务器
	 */
	private void updateLocation() {
		RFRequestParams params = RequestParamsUtils.getDefault(this);
		// A coordinate of exactly 0 skips the request, which covers the time before the first fix:
		// with geoLat 0 and geoLng 0 nothing is posted.
		if (geoLat != 0 && geoLng != 0) {
			params.put("lng", geoLng);
			params.put("lat", geoLat);
			// The callback only logs the server's code and message; the next attempt comes from
			// the next timer tick or the next successful fix.
			mHttpClient.post(this, Constant.UPDATE_USER, params, new RFRequestCallBack(this) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JsonUtils response) {
					Log.d("PositionService", response.getCode() + "  "
							+ response.getMsg());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String response, Throwable error) {
				}
			});
		}
	}

	private void stopLocation() {
		if (mAMapLocationManager != null) {
			// Removing the listener before destory stops further fixes reaching this service, and
			// cancelling the timer stops further ticks, so no new upload begins after onDestroy.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		if (timer != null) {
			timer.cancel();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
}
