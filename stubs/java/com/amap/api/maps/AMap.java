// Stand-in for the AMap map SDK (a renderer): keeps camera and markers in memory; draws nothing.
// Tests find markers with getMapScreenMarkers() and tap one with performMarkerClick(marker).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
	private OnMarkerClickListener markerClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public static class UiSettings {
		public void setMyLocationButtonEnabled(boolean enabled) {
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The style is ignored here, while the AMap SDK uses it to draw the my-location dot.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setMyLocationType(int type) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			startLocation();
		} else if (locationSource != null) {
			locationSource.deactivate();
		}
	}

	void startLocation() {
		if (myLocationEnabled && locationSource != null) {
			// This listener drops every fix it gets, so no fix ever changes the camera or markers
			// here, unlike the AMap SDK, whose listener shows each fix on the map.
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
				}
			});
		}
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
